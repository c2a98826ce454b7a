/*
 * Abstract type that joins Playable control with all seven of its event-chain interfaces, so one
 * object both plays media and emits every event.
 */
package galmevel.mplayer.base;

public abstract class AbstractDecoder implements Playable,
		Playable.CompletionChain, Playable.CurrentChain,
		Playable.ErrorChain, Playable.ProgressChain,
		Playable.StatusChain,Playable.VideoRectChain,Playable.VideoRefreshChain{
}

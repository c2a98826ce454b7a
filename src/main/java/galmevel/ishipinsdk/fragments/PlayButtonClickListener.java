/*
 * Callback that IShiPinFragment hands to its view controller; it receives a NewChannel.
 */
package galmevel.ishipinsdk.fragments;

import galmevel.base.NewChannel;

public interface PlayButtonClickListener {
    void playButtonClick(NewChannel newChannel);
}

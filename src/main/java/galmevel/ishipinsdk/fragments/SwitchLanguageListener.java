/*
 * Callback that receives the language to switch to as a string.
 */
package galmevel.ishipinsdk.fragments;

public interface SwitchLanguageListener {
	
	public void switchLaguage(String lang);
}

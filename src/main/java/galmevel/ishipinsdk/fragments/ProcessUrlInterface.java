/*
 * Callback that IShiPinFragment passes to its view controller; it takes a single URL string.
 */
package galmevel.ishipinsdk.fragments;

public interface ProcessUrlInterface {
	void processGalmevelUrl(String url);
}

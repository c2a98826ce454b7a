/*
 * Callback interface that receives a raw List of devices.
 */
package galmevel.sdkcontroller.listener.dlnalistener;

import java.util.List;

public interface OnGetDeviceListener {
	
	void devices(List devices);

}

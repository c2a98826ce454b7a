/*
 * Callbacks from WifiConnectionManager: one for a successful connection, and one for a reset after
 * a failure, timeout or cancel.
 */
package com.neusoft.iln.biz.wifi;

public interface ConnectionListener
{
    public void onConnectSuccess();
    
    public void onConnectReset();
}

/*
 * Callback interface receiving a NetStateController.NetworkType value for network state.
 */
package galmevel.net;

public interface NetStateListener {
    void onNetworkState(NetStateController.NetworkType netType);
}

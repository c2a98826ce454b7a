/*
 * Runs DeviceInfo.initCpuInfo on its own thread, so the DeviceInfo constructor can return before
 * the CPU type and frequency are probed and cached.
 */
package galmevel.base;

import android.content.Context;

final class CpuInfoThread extends Thread {
    final DeviceInfo deviceInfo;
    final Context context;

    CpuInfoThread(DeviceInfo deviceInfo, Context context) {
        super();
        this.deviceInfo = deviceInfo;
        this.context = context;
    }
    
    @Override
    public final void run() {
            DeviceInfo.initCpuInfo(context);
    }
}

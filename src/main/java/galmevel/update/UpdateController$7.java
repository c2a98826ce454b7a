package galmevel.update;

import android.content.Context;

final class UpdateController$7 implements Runnable {

    final UpdateController controller;
    final Context context;
    final int type;
    final String url;
    final String desc;

    UpdateController$7(UpdateController controller, Context context, int type, String url,
            String desc) {
        this.controller = controller;
        this.context = context;
        this.type = type;
        this.url = url;
        this.desc = desc;
    }

    @Override
    public final void run() {
        if (controller.mDownloading)
            controller.installApk();
        else if (type == 1)
            controller.showUpdateDialog(context, url, desc);
        else if (type == 2)
            controller.showForceUpdateDialog(context, url, desc);
    }
}

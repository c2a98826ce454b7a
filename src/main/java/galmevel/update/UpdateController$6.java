package galmevel.update;

import android.app.AlertDialog;
import android.content.Context;

final class UpdateController$6 implements Runnable {

    final UpdateController controller;

    final Context context;

    UpdateController$6(UpdateController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public final void run() {
        if (controller.mDownloading)
            controller.installApk();
        else
            (new AlertDialog.Builder(context)).setTitle(StringRes.getString(1, context))
                    .setMessage(StringRes.getString(7, context))
                    .setPositiveButton(StringRes.getString(6, context), null).create().show();
    }
}

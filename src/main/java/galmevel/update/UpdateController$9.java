package galmevel.update;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateController$9 implements android.content.DialogInterface.OnClickListener {

    final UpdateController controller;

    final Context context;

    final String url;

    UpdateController$9(UpdateController controller, Context context, String url) {
        this.controller = controller;
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        controller.startDownload(UpdateController.getDownloadDir(context) + UpdateUtils.getApkDownloadName(), url);
        dialoginterface.dismiss();
    }
}

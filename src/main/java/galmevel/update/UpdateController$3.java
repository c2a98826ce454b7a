package galmevel.update;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateController$3 implements android.content.DialogInterface.OnClickListener {

    final UpdateController controller;

    final Context context;

    UpdateController$3(UpdateController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        UpdateUtils.exitApp(context);
    }
}

package galmevel.update;

import android.content.DialogInterface;

final class UpdateController$11 implements android.content.DialogInterface.OnClickListener {

    final UpdateController controller;

    UpdateController$11(UpdateController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        controller.cancelUpdate();
        dialoginterface.dismiss();
    }
}

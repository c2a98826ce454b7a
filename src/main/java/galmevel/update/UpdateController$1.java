package galmevel.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateController$1 extends BroadcastReceiver {

    final UpdateController controller;

    UpdateController$1(UpdateController controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        controller.onReceiveEvent();
    }
}

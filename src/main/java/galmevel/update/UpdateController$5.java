package galmevel.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

final class UpdateController$5 implements Runnable {

    final UpdateController controller;

    final int resultCode;

    final Context context;

    UpdateController$5(UpdateController controller, int resultCode, Context context) {
        this.controller = controller;
        this.resultCode = resultCode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (resultCode) {
            case -2:
                Toast.makeText(context, StringRes.getString(8, context), 0).show();
                break;
            case -1:
                Log.e("HttpUpdateObserver", "\u672a\u77e5\u9519\u8bef");
                break;
            default:
                break;
        }
    }
}

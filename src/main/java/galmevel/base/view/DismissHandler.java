/*
 * Handler that dismisses the dialog given at construction when it receives a message whose what is
 * 1, as CustomDialog.show posts.
 */
package galmevel.base.view;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {
	
	private Dialog dialog;
	
	public DismissHandler(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1 && dialog != null) dialog.dismiss();
	}
	
}

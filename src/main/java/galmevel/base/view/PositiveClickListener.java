/*
 * Adapts a DialogInterface.OnClickListener to a View click. A click calls it with the dialog and
 * BUTTON_POSITIVE and does not dismiss the dialog; the listener must be non-null.
 */
package galmevel.base.view;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener 
{

	final CustomDialog dialog;
	final DialogInterface.OnClickListener listener;
	
	PositiveClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener)
	{
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) 
	{
		listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}

/*
 * Dialog built from a layout resource whose title, content and buttons are found by id and filled
 * through chained setters that each return the dialog. The full constructor binds the content view
 * as a message TextView or an ImageView, and the title as a TextView. setMessage, setImageSource
 * and setTitleText therefore only act on the matching view type. Each button setter wraps the
 * caller's listener in a View click listener that reports the dialog and the button constant.
 * setAutoDismissDelay arms a DismissHandler, which show schedules to dismiss the dialog.
 */
package galmevel.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomDialog extends Dialog {

	private View titleView;
	private TextView titleTextView;

	private View contentView;
	private TextView messageView;
	private ImageView imageView;

	private Button positiveButton;
	private Button negativeButton;
	private Button neutralButton;

	private boolean autoDismiss;
	private long dismissDelay;
	private DismissHandler dismissHandler;

	/**
	 * Only sets the layout, leaving content and title unbound, so setTitleText, setMessage and
	 * setImageSource do nothing.
	 */
	public CustomDialog(Context context, int layoutResId, int styleResId) {
		super(context, styleResId);
		this.setContentView(layoutResId);
		// The handler is created here, so the dialog must be built on a thread that has a Looper.
		dismissHandler = new DismissHandler(this);
	}

	public CustomDialog(Context context, int layoutResId, int contentViewResId, int titleResId, int styleResId, boolean awayFromBorder) {
		super(context, styleResId);
		this.setContentView(layoutResId);
		dismissHandler = new DismissHandler(this);

		// A content view that is neither a TextView nor an ImageView is kept, but no setter writes
		// to it.
		contentView = findViewById(contentViewResId);
		if (contentView == null) {
			throw new IllegalArgumentException("Parameter 'contentID' is illegal !");
		} else if (contentView instanceof TextView) {
			messageView = (TextView) contentView;
		} else if (contentView instanceof ImageView) {
			imageView = (ImageView) contentView;
		}

		titleView = findViewById(titleResId);
		if (titleView == null) {
			throw new IllegalArgumentException("Parameter 'titleId' is illegal !");
		} else if (titleView instanceof TextView) {
			titleTextView = (TextView) titleView;
		}
		
		// The window width becomes the screen width minus 100 pixels, so 1080 gives 980. The
		// context must be an Activity here, since it is cast to one.
		if (awayFromBorder) {
			TextView messageText = messageView;
			
			DisplayMetrics dm = new DisplayMetrics(); 
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
			int screenWidth = dm.widthPixels; 
			int screenHeight = dm.heightPixels;
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// Copying the current attributes first keeps the style's other window settings while
			// only width and height change.
			params.copyFrom(getWindow().getAttributes()); 
			params.width = screenWidth - 100; 
			params.height = WindowManager.LayoutParams.WRAP_CONTENT; 
			getWindow().setAttributes(params);
			
		}

	}

	public CustomDialog(Context context, int layoutResId, int contentViewResId, int titleResId, int styleResId) {
		this(context, layoutResId, contentViewResId, titleResId, styleResId, true);
	}
	
	public CustomDialog setTitleText(CharSequence text)
	{
		if (titleTextView != null) titleTextView.setText(text);
		
		return this;
	}

	public CustomDialog setCancelableFlag(boolean flag) {
		super.setCancelable(flag);
		return this;
	}

	public CustomDialog setMessage(CharSequence text) {
		if (messageView != null) messageView.setText(text);
		return this;
	}

	public CustomDialog setImageSource(int resourceId) {
		if (imageView != null) imageView.setBackgroundResource(resourceId);
		return this;
	}

	/**
	 * The button must exist in the layout, or IllegalArgumentException is thrown. The listener
	 * must not be null, because the click listener calls it directly; the same holds for the other
	 * two button setters.
	 */
	public CustomDialog setPositiveButton(int positiveButtonResId, CharSequence text, DialogInterface.OnClickListener onClickListener) {
		positiveButton = (Button) findViewById(positiveButtonResId);
		if (positiveButton == null) {
			throw new IllegalArgumentException("Parameter 'positiveButtonID' is illegal !");
		}
		positiveButton.setText(text);
		positiveButton.setOnClickListener(new PositiveClickListener(this, onClickListener));
		return this;
	}

	public CustomDialog setNegativeButton(int negativeButtonResId, CharSequence text, DialogInterface.OnClickListener onClickListener) {
		negativeButton = (Button) findViewById(negativeButtonResId);
		if (negativeButton == null) {
			throw new IllegalArgumentException("Parameter 'negativeButtonID' is illegal !");
		}
		negativeButton.setText(text);
		negativeButton.setOnClickListener(new NegativeClickListener(this, onClickListener));
		return this;
	}

	public CustomDialog setNeutralButton(int neutralButton, CharSequence text, DialogInterface.OnClickListener onClickListener) {
		this.neutralButton = (Button) findViewById(neutralButton);
		if (this.neutralButton == null) {
			throw new IllegalArgumentException("Parameter 'neutralButtonID' is illegal !");
		}
		this.neutralButton.setText(text);
		this.neutralButton.setOnClickListener(new NeutralClickListener(this, onClickListener));
		return this;
	}

	public CustomDialog setAutoDismissDelay(long delayMillis) {
		// A zero or negative delay leaves the current setting; once enabled, auto-dismiss stays
		// on.
		if (delayMillis > 0) {
			autoDismiss = true;
			dismissDelay = delayMillis;
		}
		return this;
	}

	@Override
	public void show() {
		super.show();
		// Message 1 is the code DismissHandler checks before it dismisses the dialog.
		if (autoDismiss) dismissHandler.sendEmptyMessageDelayed(1, dismissDelay);
	}
	
}

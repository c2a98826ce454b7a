/*
 * Shows a two-button confirmation dialog. The constructor inflates the layout, sizes the window
 * and fills in the title, message and button texts. A tap on either button closes the dialog and
 * passes the choice to a ConfirmListener. That listener defaults to the context when it implements
 * ConfirmListener, and setListener replaces it.
 */
package com.neusoft.iln.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.util.DeviceUtil;

/**
 * 自定义dialog
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private Button cancelButton;
	private ConfirmListener listener;
	private Context context;

	public ConfirmDialog(Context context, String title, String message,
			String okText, String neuText, String ntext) {
		super(context, R.style.dialog_noTitle);
		// Must be set before initDialog, which reads it for the width calculation and for the
		// listener check.
		this.context = context;
		initDialog();
		titleView.setText(title);
		// message must not be null; an empty string hides the message view instead of showing a
		// blank line.
		if (!message.equals(""))
			messageView.setText(message);
		else
			messageView.setVisibility(View.GONE);
		okButton.setText(okText);

		cancelButton.setText(ntext);
	}

	/**
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initDialog() {
		// The content view has to be set before findViews, since findViewById looks the views up
		// in it.
		setContentView(R.layout.dialog_layout);

		setWindowSize();
		if (context instanceof ConfirmListener)
			listener = (ConfirmListener) context;
		// 设置为false后,按空白处不会关闭页
		setCanceledOnTouchOutside(false);
		findViews();
		bindListeners();
	}

	/**
	 * 设置全屏的宽度
	 */
	private void setWindowSize() {
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is getScreenWidth() minus 40dp in pixels. For example, 1080 at density 3 gives 1080
		// - 120 = 960.
		lp.width = App.getInstance().getScreenWidth()
				- DeviceUtil.dipToPx(context, 40.0F);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

	}

	/**
	 * find views
	 */
	protected void findViews() {
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancle);
	}

	/**
	 * bind listeners
	 */
	protected void bindListeners() {
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Closes the dialog first on every click, so each button press both dismisses it and
		// reports the choice; with no listener it only closes.
		cancel();
		switch (view.getId()) {
		case R.id.ok:
			if (listener != null)
				listener.onConfirm();
			break;
		case R.id.cancle:
			if (listener != null)
				listener.onCancel();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}
}

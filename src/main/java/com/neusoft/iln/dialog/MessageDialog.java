/*
 * Builds on BaseDialog to show a title and a message with no buttons. Tapping the title calls
 * onConfirm and tapping the message calls onCancel on a MessageListener, and either tap closes the
 * dialog. The context is used as the listener when it implements MessageListener, and setListener
 * replaces it.
 */
package com.neusoft.iln.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.util.DeviceUtil;

/**
 * 自定义dialog
 */
public class MessageDialog extends BaseDialog {
	private TextView titleView;
	private TextView messageView;
	private MessageListener listener;
	private Context context;

	/**
	 * 构造基础的信息框
	 * @param context 上下文对象
	 * @param title 提示标题
	 * @param message 提示信息
	 */
	public MessageDialog(Context context, String title,final String message) {
		super(context);
		// Assigned before initDialog, which needs it for the width and the listener check.
		this.context = context;
		initDialog();
		titleView.setText(title);
		messageView.setText(message);
	}
	
	public MessageDialog(Context context) {
		// No text is set, so the title and message show whatever custom_dialog defines.
		super(context);
		this.context = context;
		initDialog();
	}

	/**
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initDialog() {
		// custom_dialog must contain textTitle and textContent, since findViews casts both to
		// TextView and bindListeners uses them.
		setContentView(R.layout.custom_dialog);

		setWindowSize();
		if (context instanceof MessageListener)
			listener = (MessageListener) context;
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
		lp.width = App.getInstance().getScreenWidth()- DeviceUtil.dipToPx(context, 40.0F);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

	}

	/**
	 * find views
	 */
	protected void findViews() {
		titleView = (TextView) findViewById(R.id.textTitle);
		messageView = (TextView) findViewById(R.id.textContent);
	}

	/**
	 * bind listeners
	 */
	protected void bindListeners() {
		titleView.setOnClickListener(this);
		messageView.setOnClickListener(this);
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Any click on either text view closes the dialog before the listener, if one is set, is
		// called.
		cancel();
		switch (view.getId()) {
		case R.id.textTitle:
			if (listener != null)
				listener.onConfirm();
			break;
		case R.id.textContent:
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
	public void setListener(MessageListener listener) {
		this.listener = listener;
	}
}

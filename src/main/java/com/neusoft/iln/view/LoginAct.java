/*
 * Handles login by phone number and SMS code. An SMS receiver is registered in onCreate and
 * removed in onDestroy, and any code it reports is written into the code field. "Get code" checks
 * the phone number, starts a one-second countdown, disables its button and posts an encrypted
 * verify request. "Login" encrypts the phone, a step marker and the typed code, then posts a check
 * request. verifyToken sends a GET carrying the token header. The response and error listeners are
 * separate classes that are given this activity. isLoginReq blocks repeated login taps while a
 * login request is in flight.
 */
package com.neusoft.iln.view;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.SmsCheckRequest;
import com.neusoft.iln.http.model.SmsVerifyReq;
import com.neusoft.iln.http.model.UserProfileReq;
import com.neusoft.iln.util.CodeUtil;
import com.neusoft.iln.util.CryptoUtil;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.sms.SmsCodeListener;
import com.neusoft.iln.sms.SmsReceiver;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录界面，手机验证码，短信验证码，登录框，返回
 */
public class LoginAct extends BaseActivity implements OnClickListener, SmsCodeListener {

	// 返回图标，登录按钮
	private ImageView backIcon;
	private Button loginButton;
	// 获取短信验证码按钮
	Button getCodeButton;
	// 手机号
	EditText phoneEdit;
	// 短信验证码
	private EditText codeEdit;

	// 免费注册文字
	private TextView registerText;
	// 需要登录的操作返回标识，默认为0，返回到“我”，其他返回到“网络” 0--我  其他--网络
	private int backCode = 0;
	// 重负点击控制参数
	boolean isLoginReq = false;

	// 短信验证码广播监听处理
	private SmsReceiver smsCodeReceiver;


	/**
	 * 获得backCode参数，启动监听，注册监听
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 接收短信，监听处理
		smsCodeReceiver = new SmsReceiver();
		// The receiver reports codes back through onCodeReceived. Its registration here is paired
		// with the single unregisterReceiver call in onDestroy, so moving one of them means moving
		// the other.
		smsCodeReceiver.setListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsCodeReceiver, intentFilter);
		// 记住，需要登录的操作返回标识，默认为0，返回到“我”，其他返回到“网络” 0--我  其他--网络
		backCode = getIntent().getIntExtra("login_back_code", 0);
		// initViews must run first, because bindListeners dereferences every view field that it
		// fills.
		initViews();
		bindListeners();
	}

	/**
	 * 初始化登录控件
	 */
	private void initViews() {
		// 返回按钮，登录，获取验证码，免费注册。
		backIcon = (ImageView) findViewById(R.id.iv_login_back);
		loginButton = (Button) findViewById(R.id.iv_login_login);
		getCodeButton = (Button) findViewById(R.id.iv_login_code);
		registerText = (TextView) findViewById(R.id.tv_login_reg);
		// 手机号码
		phoneEdit = (EditText) findViewById(R.id.tv_login_phone);
		// 短信验证码
		codeEdit = (EditText) findViewById(R.id.iv_login_code_et);
	}
	
	/**
	 * 加入监听
	 */
	private void bindListeners() {
		// 返回，登录，获取验证码，免费注册
		backIcon.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		// 监听 EditText 的输入
		phoneEdit.addTextChangedListener(new PhoneLengthWatcher(this));
	}

	@Override
	public void onClick(View v) {
		// Both phone branches trim the input and accept exactly 11 characters of any kind. For
		// example, " 12345678901 " passes, while a 10-character entry shows the invalid-number
		// toast.
		String phone;
		// 控制点击
		switch (v.getId()) {
		// 返回，关闭当前Activity
		case R.id.iv_login_back:
			AppActivityManager.getInstance().finishTopActivity();
			break;
		// 点击获取短信
		case R.id.iv_login_code:
			// 去空格
			phone = phoneEdit.getText().toString().trim();
			// 根据是否为11位做出判断
			if(phone!=null&&!phone.equals("")&&phone.length()==11){
				requestSmsCode(phone);
			}else{
				showToast(getResources().getString(R.string.strTelInvalid));
			}
			break;
			
		// 点击登录
		case R.id.iv_login_login:
			// 去空格
			phone = phoneEdit.getText().toString().trim();

			if(phone!=null&&!phone.equals("")&&phone.length()==11){
				// The flag is set before doLogin, which clears it on each of its early exits
				// (empty code, no network). Within this class it is not cleared after a request is
				// sent.
				if (!isLoginReq) {
					isLoginReq = true;
					 doLogin(phone);
				}
			}else{
				showToast(getResources().getString(R.string.strTelInvalid));
			}
			break;
		default:
			break;
		}

	}
	
	// 计时器
	private Timer countDownTimer = null;
	private TimerTask countDownTask = null;
	// handler,每秒执行一次
	Handler codeHandler = null;
	// 设置倒数计数
	int countDownNum = 60;

	/**
	 * 启动倒计时，每秒执行一次
	 */
	@SuppressLint("HandlerLeak")
	private void startCountdown() {
		// The handler is created before the task is scheduled, because the task's first run
		// happens immediately.
		codeHandler = new CountdownHandler(this);
		// 定时器，命名为 countDownTimer，
		countDownTimer = new Timer(true);
		// 定时器，做定时任务
		countDownTask = new LoginCountdownTask(this);
		// With a delay of 0 and a period of 1000 ms, the task runs at once and then once per
		// second on the Timer's daemon thread.
		countDownTimer.schedule(countDownTask, 0, 1000);

	}

	/**
	 * 倒计时 停止 方法
	 */
	final void stopCountdown() {
		// The null checks let this be called before any countdown has started. The task is
		// cancelled first, and then the timer thread is stopped.
		if (countDownTask != null) {
			countDownTask.cancel();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * 认证请求构建
	 * 
	 * @param phone
	 * @param date
	 * @return
	 */
	private SmsVerifyReq buildVerifyRequest(String phone, String date) {
		// 认证请求构建类赋值，内容加密
		SmsVerifyReq verifyReq = new SmsVerifyReq();
		try {
			// 客户端内部数据 手机-状态
			String content = phone + "|" + "00";
			// 加密用的盐
			String salt = date + "_" + "00000000";
			// The content is the phone and the "00" status joined by "|", so 12345678901 gives
			// "12345678901|00". The salt starts with the same timestamp that requestSmsCode later
			// passes to setDate. If encryption throws, the request is returned with no content.
			String strEnc4add = CryptoUtil.encrypt(content, salt, "00000000");
			// 设置加密后的请求内容
			verifyReq.setContent(strEnc4add);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 确定请求的网址
		verifyReq.initUrl();
		// 返回
		return verifyReq;
	}

	/**
	 * 获取短息验证码
	 * 
	 * @param phone
	 */
	private void requestSmsCode(String phone) {
		// 随机串，用来加密解密用
		
		String date = CodeUtil.getCurrentTimeWithMillis();

		// 构建验证码的请求
		SmsVerifyReq verifyReq = buildVerifyRequest(phone, date);
		
		// 获取返回的网址
		verifyReq.initUrl();

		// 网络状况判断，同时负责限制 重复点击中的参数
		if (NetworkUtil.isNetworkAvailable()) {
			// The countdown starts and the button is disabled only when the network is up, before
			// the request is sent. This class never re-enables the button itself.
			startCountdown();
			getCodeButton.setBackgroundResource(R.drawable.common_dialog_disablebtn);
			getCodeButton.setClickable(false);
		} else {
			showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01\uff01");
			return;
		}

		// The body is the verify request's toJson output. Each listener receives this activity so
		// it can act on it.
		ApiRequest request = new ApiRequest(Request.Method.POST, verifyReq.getUrl(), verifyReq.toJson(),
				new LoginCodeResponseListener(this), new LoginCodeErrorListener(this));
		// 保存加密用的随机串
		request.setDate(date);
		RequestManager.getInstance().add(request);
		// requestTag is overwritten by each of the three senders, so it always holds the tag of
		// the most recent request.
		requestTag = request.getTag();
	}

	/**
	 * 进行登录
	 * 
	 * @param phone
	 */
	private void doLogin(String phone) {
		// 随机数，用来加密解密使用
		String date = CodeUtil.getCurrentTimeWithMillis();
		// A null result means the code field was empty; the toast has already been shown. The flag
		// is cleared so that the user can tap again.
		SmsCheckRequest  checkReq = buildLoginRequest(phone, date);
		if (checkReq == null) {
			isLoginReq = false;
			return;
		}
		// 确认请求的网址
		checkReq.initUrl();
		// 返回网络状态
		if (NetworkUtil.isNetworkAvailable()) {

		} else {
			// No-network exit: the flag is reset so that a later tap can retry.
			isLoginReq = false;
			showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01\uff01");
			return;
		}

		// This request is serialised with toJsonString, not toJson as in the verify request.
		ApiRequest request = new ApiRequest(Request.Method.POST, checkReq.getUrl(), checkReq.toJsonString(),
				new LoginResponseListener(this),
				new LoginErrorListener(this));
		request.setDate(date);
		RequestManager.getInstance().add(request);
		requestTag = request.getTag();

	}

	/**
	 * 检验token
	 * 
	 * @param token
	 */
	final void verifyToken(String token) {
		// Part of the login flow, as the no-network branch clears isLoginReq. It is
		// package-visible so code outside this class can call it.
		UserProfileReq tokenReq = buildTokenRequest();
		tokenReq.initUrl();

		if (NetworkUtil.isNetworkAvailable()) {

		} else {
			isLoginReq = false;
			showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01\uff01");
			return;
		}

		ApiRequest request = new ApiRequest(Request.Method.GET, tokenReq.getUrl(),  new LoginSuccessListener(
				this, token), new LoginFailedListener(this));
		// The token travels only as a header on this GET; the request has no body. The success
		// listener also receives the token.
		request.headers.put("token", token);
		request.headers.put("If-None-Match", "0");
		RequestManager.getInstance().add(request);
		requestTag = request.getTag();
	}

	/**
	 * @param phone
	 * @param date
	 * @return
	 */
	private SmsCheckRequest buildLoginRequest(String phone, String date) {
		SmsCheckRequest checkReq;
		String code = codeEdit.getText().toString().trim();
		// 验证码不为空
		if (code == null || code.equals("")) {
			showToast(getResources().getString(R.string.strInputVCode));
			return null;
		}

		checkReq = new SmsCheckRequest();

		try {
			// The content is phone, step "01" and code joined by "|", so phone 12345678901 with
			// code 4321 gives "12345678901|01|4321". The salt is built as in buildVerifyRequest.
			String content = phone + "|" + "01" + "|" + code;
			String salt = date + "_" + "00000000";
			// 加密登录信息
			String strEnc4add = CryptoUtil.encrypt(content, salt, "00000000");
			checkReq.setContent(strEnc4add);
		} catch (Exception e) {
			e.printStackTrace();

		}
		// 设置网址
		checkReq.initUrl();
		return checkReq;
	}

	/**
	 * @return
	 */
	private UserProfileReq buildTokenRequest() {
		UserProfileReq tokenReq = new UserProfileReq();
		tokenReq.initUrl();
		return tokenReq;
	}
	
	/**
	 * 退出时接触短信监听
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(smsCodeReceiver);
	}
	/**
	 * 短信验证码收到接口
	 */
	@Override
	public void onCodeReceived(String code) {
		// Overwrites whatever the user has already typed.
		codeEdit.setText(code);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("LoginAct");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("LoginAct");
		AnalyticsAgent.onResume(this);
	}
}

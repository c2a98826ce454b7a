/*
 * Caps the phone input at 11 digits. onTextChanged keeps the latest text. afterTextChanged copies
 * the trimmed text to the title and, when the text is over the cap, toasts and cuts the excess
 * just before the cursor.
 */
package com.neusoft.iln.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.neusoft.iln.util.ToastUtil;

class PhoneLengthWatcher implements TextWatcher {

private int maxLength;
final LoginAct activity;
private CharSequence lastText;
private int selStart;
private int selEnd;

/**
 * 最大长度的初始化
 * 
 */
PhoneLengthWatcher(LoginAct activity) {
	this.activity = activity;
	
	maxLength = 11;
	
}

/**
 * 保存变化后的文字
 */
@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	lastText = s;
}

/**
 * 无处理
 */
@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
}

/**
 * 设置标题栏并限制最大长度
 */
@Override
public void afterTextChanged(Editable editable) {

	// 标题
	activity.setTitle(editable.toString().trim());

	// 记录光标位置
	this.selStart = activity.phoneEdit.getSelectionStart();
	this.selEnd = activity.phoneEdit.getSelectionEnd();
	
	if (lastText.length() > maxLength) {

		// 提示字数过多
		ToastUtil.show(activity, "你最多可以输入"+ maxLength + "个数字");
		
		// 删除多余字符
		int excess = editable.length() - maxLength;
		// Example: 14 chars with the cursor at 5 give excess 3, delEnd 5 and delStart 2, which
		// removes the three chars before the cursor. If fewer than excess chars precede the
		// cursor, the cut is taken from the end of the text instead.
		int delEnd = this.selEnd >= excess ? this.selEnd : editable.length();
		int delStart = delEnd - excess;
		editable.delete(delStart, delEnd);
		int tempSelection = delStart;
		
		activity.phoneEdit.setText(editable);
		activity.phoneEdit.setSelection(tempSelection);
	}
}
}

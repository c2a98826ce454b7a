/*
 * Limits the nickname input to 32 characters. onTextChanged keeps the latest text.
 * afterTextChanged copies the trimmed text into the activity title. When the kept text is longer
 * than 32, it toasts, deletes from one before the selection start to the selection end, and puts
 * the text back with the cursor at the old selection start.
 */
package com.neusoft.iln.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.neusoft.iln.util.ToastUtil;

class NickNameLengthWatcher implements TextWatcher {

private int maxLength;
final FixNickNameAct activity;
private CharSequence   lastText;
private int selStart;
private int selEnd;

/**
 * 最大长度的初始化
 * 
 */
NickNameLengthWatcher(FixNickNameAct activity) {
	this.activity = activity;

	maxLength = 32;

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

	// A null editable skips everything, so neither the title nor the limit is applied.
	if (editable != null) {
		// 标题
		activity.setTitle(editable.toString().trim());

		// 记录光标位置
		this.selStart = activity.nickNameInput.getSelectionStart();
		this.selEnd = activity.nickNameInput.getSelectionEnd();

		// 最大长度处理
		if (null != lastText) {
			if (lastText.length() > maxLength) {

				// 提示字数过多
				ToastUtil.show(activity, "你最多可以输入" + maxLength + "个字符");

				// 删除多余字符
				editable.delete(this.selStart - 1, this.selEnd);
				int tempSelection = this.selStart;

				activity.nickNameInput.setText(editable);
				activity.nickNameInput.setSelection(tempSelection);
			}
		}
	}
}
}

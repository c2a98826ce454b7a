/*
 * Click handler that switches the EditText between input type 128 when the CheckBox is checked and
 * 129 when it is not.
 */
package com.neusoft.iln.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class PasswordEchoToggleListener2 implements View.OnClickListener {
    final NetFragment page;
    final CheckBox checkBox;
    final EditText input;

    PasswordEchoToggleListener2(NetFragment page, CheckBox checkBox, EditText editText) {
        this.page = page;
        this.checkBox = checkBox;
        this.input = editText;
    }

    @Override
    public void onClick(View v) {
        if (this.checkBox.isChecked()) {
            this.input.setInputType(128);
            // The typeface is reset to monospace in both branches so the font does not change when
            // the input type does.
            this.input.setTypeface(Typeface.MONOSPACE, 0);
            return;
        }
        this.input.setInputType(129);
        this.input.setTypeface(Typeface.MONOSPACE, 0);
    }
}

/*
 * Callback that receives the index of the tapped feedback category.
 */
package com.neusoft.iln.common.adapter;

public interface OnFeedbackSelectListener {
    void onFeedbackSelected(int index);
}

/*
 * Callback that receives the position of a tapped article row.
 */
package com.neusoft.iln.common.adapter;

public interface OnIndexSelectListener {
    void onIndexSelected(int index);
}

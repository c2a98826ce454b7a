/*
 * Callback that receives a chosen name, its matching value and the row position.
 */
package com.neusoft.iln.common.adapter;

public interface OnChoiceListener {
    void onChoiceSelected(String name, String value, int position);
}

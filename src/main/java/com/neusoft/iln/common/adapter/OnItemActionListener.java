/*
 * Receives long presses with an isSingle flag, the message position and the nested item index.
 */
package com.neusoft.iln.common.adapter;

public interface OnItemActionListener {
    void onItemAction(boolean isSingle, int parentIndex, int itemIndex);
}

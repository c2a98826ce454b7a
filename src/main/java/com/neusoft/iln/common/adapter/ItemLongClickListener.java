/*
 * Handles a long press on an entry in a message's nested list. If a listener is set, it reports
 * the captured message position and the pressed index, with isSingle true only when the message's
 * data list has at most one entry. It returns true, so the long press is consumed.
 */
package com.neusoft.iln.common.adapter;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final MessageAdapter adapter;
    final int position;

    ItemLongClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
        if (adapter.listener != null) {
            if (adapter.messages.get(position).getDataList().size() > 1) {
                adapter.listener.onItemAction(false, position, index);
            } else {
                adapter.listener.onItemAction(true, position, index);
            }
        }
        return true;
    }
}

/*
 * Handles a tap on an entry in a message's nested list by opening WebAct, with the entry's gotoUrl
 * as the "currUrl" extra. The message is picked by the position captured at bind time and the
 * entry by the tapped index. A null entry or a null URL does nothing.
 */
package com.neusoft.iln.common.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.iln.view.WebAct;

class ItemOpenClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MessageAdapter adapter;
    final int position;

    ItemOpenClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (adapter.messages.get(position).getDataList().get(index) != null
                && adapter.messages.get(position).getDataList().get(index).getGotoUrl() != null) {
            Intent intent = new Intent(adapter.context, WebAct.class);
            intent.putExtra("currUrl", adapter.messages.get(position).getDataList().get(index).getGotoUrl());
            adapter.context.startActivity(intent);
        }
    }
}

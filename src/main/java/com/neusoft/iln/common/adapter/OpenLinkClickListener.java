/*
 * Handles a tap on a message's more view by opening WebAct, with the first data entry's gotoUrl as
 * the "currUrl" extra. The message is picked by the position captured at bind time. Nothing
 * happens unless the data list is non-null and non-empty and both its first entry and that entry's
 * URL are non-null.
 */
package com.neusoft.iln.common.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.iln.view.WebAct;

class OpenLinkClickListener implements View.OnClickListener {

    final MessageAdapter adapter;
    final int position;

    OpenLinkClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.messages.get(position).getDataList() != null && adapter.messages.get(position).getDataList().size() > 0
                && adapter.messages.get(position).getDataList().get(0) != null
                && adapter.messages.get(position).getDataList().get(0).getGotoUrl() != null) {
            Intent intent = new Intent(adapter.context, WebAct.class);
            intent.putExtra("currUrl", adapter.messages.get(position).getDataList().get(0).getGotoUrl());
            adapter.context.startActivity(intent);
        }
    }
}

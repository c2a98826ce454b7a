/*
 * Handles a long press on a whole message row. If a listener is set, it reports isSingle true with
 * item index 0, then returns false so the press is not consumed.
 */
package com.neusoft.iln.common.adapter;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {

    final MessageAdapter adapter;
    final int position;

    LongClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemAction(true, position, 0);
        }
        return false;
    }
}

/*
 * Records the clicked position as the adapter's selection, passes the name, value and position to
 * the adapter's choice listener, then calls notifyDataSetChanged so the rows redraw.
 */
package com.neusoft.iln.common.adapter;

import android.view.View;

class SingleChoiceClickListener implements View.OnClickListener {
    final SingleChoiceAdapter adapter;
    final int position;

    SingleChoiceClickListener(SingleChoiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.listener.onChoiceSelected(adapter.names[position],
                adapter.values[position], position);
        adapter.notifyDataSetChanged();
    }
}

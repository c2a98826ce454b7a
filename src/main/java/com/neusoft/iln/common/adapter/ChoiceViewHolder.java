/*
 * Caches the title and divider of one SingleChoiceAdapter row, kept in the row's tag for reuse.
 */
package com.neusoft.iln.common.adapter;

import android.view.View;
import android.widget.TextView;

class ChoiceViewHolder {

    final SingleChoiceAdapter adapter;
    TextView textView;
    View divider;

    ChoiceViewHolder(SingleChoiceAdapter adapter) {
        this.adapter = adapter;
    }
}

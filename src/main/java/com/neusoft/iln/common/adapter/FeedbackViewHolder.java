/*
 * Caches the label and icon views of one feedback row in the row's tag so recycling skips the
 * lookups.
 */
package com.neusoft.iln.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FeedbackViewHolder {

    final FeedbackTypeAdapter adapter;
    TextView textView;
    ImageView iconView;

    FeedbackViewHolder(FeedbackTypeAdapter adapter) {
        this.adapter = adapter;
    }
}

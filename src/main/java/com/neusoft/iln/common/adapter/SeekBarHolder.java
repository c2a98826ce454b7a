/*
 * Holds a title, a TextSeekBar and its min and max labels, plus the UsageProgressAdapter given at
 * construction.
 */
package com.neusoft.iln.common.adapter;

import android.widget.TextView;

import com.neusoft.iln.widget.TextSeekBar;

class SeekBarHolder {

    final UsageProgressAdapter parent;
    TextView titleView;
    TextSeekBar seekBar;
    TextView minLabel;
    TextView maxLabel;

    SeekBarHolder(UsageProgressAdapter parent) {
        this.parent = parent;
    }
}

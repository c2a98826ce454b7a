package com.neusoft.iln.widget;

import android.view.View;

/**
 * Hands a tap on the loader's retry area to its callback.
 */
class LoaderClickListener implements View.OnClickListener {
    final WUILoader loader;

    LoaderClickListener(WUILoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        if (loader.reBtnListener != null) {
            loader.reBtnListener.onView(v);
        }
    }
}

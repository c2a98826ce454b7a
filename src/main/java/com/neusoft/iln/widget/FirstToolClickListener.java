/*
 * Forwards any click to the tool's secondListener, which must be set on WUIWebTool before the
 * first click.
 */
package com.neusoft.iln.widget;

import android.view.View;

class FirstToolClickListener implements View.OnClickListener {
    final WUIWebTool tool;

    FirstToolClickListener(WUIWebTool tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        tool.secondListener.onAction();
    }
}

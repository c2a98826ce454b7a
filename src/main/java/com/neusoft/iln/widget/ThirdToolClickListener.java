/*
 * Forwards any click to the tool's firstListener, which must be set on WUIWebTool before the first
 * click.
 */
package com.neusoft.iln.widget;

import android.view.View;

class ThirdToolClickListener implements View.OnClickListener {
    final WUIWebTool tool;

    ThirdToolClickListener(WUIWebTool tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        tool.firstListener.onAction();
    }
}

/*
 * Forwards any click to the tool's thirdListener, which must be set on WUIWebTool before the first
 * click.
 */
package com.neusoft.iln.widget;

import android.view.View;

class SecondToolClickListener implements View.OnClickListener {
    final WUIWebTool tool;

    SecondToolClickListener(WUIWebTool tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        // 刷新
        tool.thirdListener.onAction();
    }

}

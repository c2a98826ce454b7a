/*
 * Inflates a three-button image toolbar into this layout and attaches one click listener to each
 * button, each listener receiving this view. Both constructors reach the inflating one, so the
 * buttons always exist before bindClicks runs.
 */
package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.iln.R;

public class WUIWebTool extends LinearLayout {

    private ImageView backBtn;

    private ImageView refreshBtn;

    private ImageView forwardBtn;

    ToolCallback firstListener;

    ToolCallback secondListener;

    ToolCallback thirdListener;

    private Context context;

    /**
     * Instantiates a new wUI web tool.
     *
     * @param context the context
     */
    public WUIWebTool(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new wUI web tool.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIWebTool(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.wui_web_tool, this);
        this.backBtn = (ImageView) findViewById(R.id.web_tool_first);
        this.forwardBtn = (ImageView) findViewById(R.id.web_tool_second);
        this.refreshBtn = (ImageView) findViewById(R.id.web_tool_third);

        // Must follow the lookups above, since bindClicks dereferences all three fields.
        bindClicks();
    }

    /**
     * Bind clicks.
     */
    private void bindClicks() {
        // Listener order follows the field pairing, not the layout IDs: the view with id
        // web_tool_third gets SecondToolClickListener and web_tool_second gets
        // ThirdToolClickListener.
        backBtn.setOnClickListener(new FirstToolClickListener(this));
        refreshBtn.setOnClickListener(new SecondToolClickListener(this));
        forwardBtn.setOnClickListener(new ThirdToolClickListener(this));
    }
}

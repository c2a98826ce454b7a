package com.neusoft.iln.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.neusoft.iln.R;

public class WUINaviPoint extends FrameLayout {

    private int size = 10;

    private int resourceId;

    private int duration = 3000;

    /**
     * As an ARGB int, 0xFFFFFF has alpha 0.
     */
    private int color = 0xFFFFFF;

    private int current = 0;

    private Context context;

    /**
     * Instantiates a new wUI navi point.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public WUINaviPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(attrs);
    }

    /**
     * Instantiates a new wUI navi point.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUINaviPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(attrs);
    }

    /**
     * Apply attributes.
     *
     * @param attrs the attrs
     */
    private void applyAttributes(AttributeSet attrs) {
        // With null attrs, resourceId stays 0 and setup still runs.
        if (attrs != null && getContext() != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NaviCircle);
            if (a != null) {
                // Index 3 is the fourth entry of the NaviCircle styleable; 0 is returned when it
                // is unset.
                resourceId = a.getResourceId(3, 0);
                // Returns the TypedArray to the pool, so it must not be read after this.
                a.recycle();
            }
        }
        setup();
    }

    /**
     * Setup.
     */
    private void setup() {
    }
}

package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * onLayout does nothing, so children get no position from this group; each child keeps only the
 * bounds a caller sets with View.layout.
 */
public class TextMoveView extends ViewGroup {
    /**
     * Instantiates a new text move view.
     *
     * @param context the context
     */
    public TextMoveView(Context context) {
        super(context);
        // Children may draw outside this view's bounds.
        setClipChildren(false);
    }

    /**
     * Instantiates a new text move view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public TextMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    /**
     * Instantiates a new text move view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public TextMoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 子视图由外部手动布局
    }
}

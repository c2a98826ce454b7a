package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Passes every scroll change to a ScrollListener, along with this view and the new and old
 * offsets.
 */
public class WUIScrollView extends ScrollView {

    private ScrollListener scrollListener;

    /**
     * Instantiates a new wUI scroll view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new wUI scroll view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public WUIScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the scroll view listener.
     *
     * @param listener the new scroll view listener
     */
    public void setScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /* (non-Javadoc)
     * @see android.widget.ScrollView#onScrollChanged(int, int, int, int)
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, so the listener sees the updated scroll state.
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; scrolling works the same without one.
        if (this.scrollListener != null) {
            this.scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }


}

package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that always measures to its full content height.
 */
public class WUIListView extends ListView {

    /**
     * Instantiates a new wUI list view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public WUIListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new wUI list view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new wUI list view.
     *
     * @param context the context
     */
    public WUIListView(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see android.widget.ListView#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes every row count toward the height; shifting by 2 keeps
        // the size within MeasureSpec's 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}

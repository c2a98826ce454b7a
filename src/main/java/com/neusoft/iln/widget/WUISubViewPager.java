package com.neusoft.iln.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that only stores its Context and adds no behavior.
 */
public class WUISubViewPager extends ViewPager {

    private Context context;


    /**
     * Instantiates a new wUI sub view pager.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUISubViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

}

package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.neusoft.iln.App;
import com.neusoft.iln.util.DeviceUtil;

public class WUIImageView extends ImageView {
    int pageWidth = 0;

    private Context context;

    /**
     * Instantiates a new wUI image view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Instantiates a new wUI image view.
     *
     * @param context the context
     */
    public WUIImageView(Context context) {
        this(context, null);
        this.context = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer division runs before the multiply; e.g. 1080 - 192 = 888, 888 / 31 = 28, and 28
        // * 12 = 336.
        pageWidth = (App.getInstance().getScreenWidth() - DeviceUtil.dpToPx(context, 64)) / 31 * 12;

        // Height is forced to exactly pageWidth, whatever the parent's height spec.
        super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY));
    }

}

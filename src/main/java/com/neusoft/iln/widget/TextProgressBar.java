package com.neusoft.iln.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.neusoft.iln.R;
import com.neusoft.iln.util.DeviceUtil;

/**
 * 带文字的进度条.
 *
 */
public class TextProgressBar extends ProgressBar {
    private Paint paint;
    /**
     * Must stay non-null, because onDraw calls length() on it.
     */
    private String text = "";

    private int pWight = 0;

    private Context context;

    /**
     * Instantiates a new text progress bar.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before initPaint, which reads resources through it.
        this.context = context;
        initPaint();
    }

    /**
     * Instantiates a new text progress bar.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    /**
     * Gets the p wight.
     *
     * @return the p wight
     */
    public int getpWight() {
        return pWight;
    }

    /**
     * Sets the p wight.
     *
     * @param pWight the new p wight
     */
    public void setpWight(int pWight) {
        this.pWight = pWight;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ProgressBar#setProgress(int)
     */
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        int max = getMax();
        this.text = String.valueOf(max > 0 ? getProgress() * 100 / max : 0) + "%";
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.ProgressBar#setProgressDrawable(android.graphics.drawable
     * .Drawable)
     */
    @Override
    public void setProgressDrawable(Drawable d) {
        super.setProgressDrawable(d);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ProgressBar#onDraw(android.graphics.Canvas)
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first, so the text is painted on top of it.
        super.onDraw(canvas);
        Rect rect = new Rect();
        this.paint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Subtracting the bounds' center also cancels their offset from the drawing origin. E.g.
        // width 200 and bounds left 1, right 41 give centerX 21 and x 79. centerY is negative for
        // text above the baseline, so y moves down.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(this.text, x, y, this.paint);
    }

    /**
     * 初始化，画笔.
     */
    private void initPaint() {
        this.paint = new Paint();
        this.paint.setColor(context.getResources().getColor(R.color.left_border_color));
        // Text size is 17 passed through DeviceUtil.dpToPx, not a raw pixel size.
        this.paint.setTextSize(DeviceUtil.dpToPx(context, 17));
        this.paint.setAntiAlias(true);
    }
}

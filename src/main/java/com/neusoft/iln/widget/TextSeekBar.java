package com.neusoft.iln.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.util.DeviceUtil;

/**
 * Both constructors call init. setProgress relies on the views that
 * init creates.
 */
public class TextSeekBar extends LinearLayout {
    private TextMoveView moveView;
    private ProgressBar progressBar = null;
    private LayoutInflater inflater;
    private TextView tipText;
    private View itemView;
    private int width;
    private ViewGroup.LayoutParams tipParams;
    private float scale = 0;

    private Context context;

    /**
     * Instantiates a new text seek bar.
     *
     * @param context the context
     */
    public TextSeekBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Instantiates a new text seek bar.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public TextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inits the.
     */
    private void init() {
        // Track length used to place the tip: getScreenWidth() less 60 dp in pixels.
        width = App.getInstance().getScreenWidth() - DeviceUtil.dpToPx(context, 60);
        inflater = LayoutInflater.from(getContext());
        itemView = inflater.inflate(R.layout.tip_text, this, false);

        tipText = new TextView(context);
        tipText.setBackgroundResource(R.drawable.progress_bg);
        tipText.setTextColor(Color.rgb(0, 161, 229));
        tipText.setGravity(Gravity.CENTER);
        tipText.setTextSize(11);
        // 设定提示框宽度为width,高度为30
        tipParams = new ViewGroup.LayoutParams(width, 30);
        moveView = (TextMoveView) itemView.findViewById(R.id.move_view);
        // TextMoveView does not lay out children, so the tip's bounds come only from the layout
        // call in setProgress.
        moveView.addView(tipText, tipParams);
        progressBar = (ProgressBar) itemView.findViewById(
                R.id.tip_text_progress);
        // 设定fill_parent, wrap_content
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, linearParams);

        // Lets children draw past this layout's edges.
        setClipChildren(false);
    }

    /**
     * Sets the progress.
     *
     * @param progress the progress
     * @param drawable the new progress
     */
    public void setProgress(int progress, Drawable drawable) {
        // Pixels per percent; e.g. width 600 gives scale 6.0.
        this.scale = (float) this.width / 100;

        tipText.setText(progress + "%");
        progressBar.setProgressDrawable(drawable);
        progressBar.setEnabled(true);
        progressBar.setMax(100);
        progressBar.setProgress(progress);

        // The width is measured on "99%", so one- and two-digit values share one tip width. 100 is
        // measured on its own text, with 8 taken off instead of 4.
        int txtWitdth = DeviceUtil.dpToPx(this.context, measureText("99%") - 4);
        if(progress == 100){
            txtWitdth = DeviceUtil.dpToPx(this.context, measureText(progress + "%") - 8);
        }
        // The height comes from the measured width of "10%", not from font metrics.
        int txtHeight = DeviceUtil.dpToPx(this.context, measureText("10%") - 3);
        // Centers the tip on the progress point; e.g. progress 50, scale 6.0 and txtWitdth 40 give
        // left 300 - 20 = 280.
        int left = (int) ((int) progress * this.scale) - (txtWitdth / 2);
        // Top is fixed at 13 and bottom is txtHeight, so txtHeight acts as an absolute y, not a
        // height.
        tipText.layout(left, 13, left + txtWitdth, txtHeight);
    }

    /**
     * Measure text.
     *
     * @param text the text
     * @return the int
     */
    private int measureText(String text) {
        Paint mPaint = new Paint();
        // 线宽
        mPaint.setStrokeWidth(0);
        // 字体大小
        mPaint.setTextSize(16);
        // 加粗
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        return (int) mPaint.measureText(text);
    }

}

package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class WUIEmptyView extends RelativeLayout {

    private ImageView image;

    ViewCallback clickListener;

    /**
     * Instantiates a new wUI empty view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Asks to fill the parent in both directions.
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                                     RelativeLayout.LayoutParams.MATCH_PARENT,
                                     RelativeLayout.LayoutParams.MATCH_PARENT));

        this.image = new ImageView(context);
        RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the image is centered both ways.
        imgLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        image.setLayoutParams(imgLayout);
        image.setClickable(true);
        this.addView(image);

        // The click listener receives this view; clickListener stays null until setButtonClick is
        // called.
        image.setOnClickListener(new EmptyViewClickListener(this));
    }

    /**
     * Sets the button click.
     *
     * @param clickListener the new button click
     */
    public void setButtonClick(ViewCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the img src.
     *
     * @param src the new img src
     */
    public void setImgSrc(int src) {
        this.image.setImageResource(src);
    }

}

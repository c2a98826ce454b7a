package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.neusoft.iln.R;

public class WUIFreeStatus extends FrameLayout {

    private ImageView freeImage;

    private Context context;

    /**
     * Valid status values are 0 and 1; index 0 reuses the connected icon.
     */
    private int[] freeIcons = {
            R.drawable.ic_connected, R.drawable.ic_ad
    };

    /**
     * Instantiates a new wUI free status.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIFreeStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.wui_free_status, this);
        this.freeImage = (ImageView) findViewById(R.id.free_status_img);
        // Shows index 0 until setFreeStatus is called; freeImage must be found before this.
        setFreeStatus(0);
    }

    /**
     * Sets the free status.
     *
     * @param status the new free status
     */
    public void setFreeStatus(int status) {
        // A status outside 0..1 throws ArrayIndexOutOfBoundsException.
        freeImage.setImageResource(freeIcons[status]);
    }
    
}

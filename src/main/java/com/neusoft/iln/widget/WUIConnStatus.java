package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.neusoft.iln.R;

public class WUIConnStatus extends FrameLayout {

    private ImageView connImage;

    private ImageView safeImage;

    /**
     * Indexed by status in setConnStatus; valid values are 0, 1 and 2.
     */
    private int[] connIcons = {
            R.drawable.ic_connected, R.drawable.ic_connecting, R.drawable.ic_disconnected
    };

    /**
     * Indexed by status in setSafeStatus; index 0 reuses the connected icon.
     */
    private int[] safeIcons = {
            R.drawable.ic_connected, R.drawable.ic_shield, R.drawable.ic_warning
    };

    private Context context;

    /**
     * Instantiates a new wUI conn status.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIConnStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with this as root attaches the layout's views, so the lookups below can find
        // them.
        LayoutInflater.from(context).inflate(R.layout.wui_conn_status, this);
        this.connImage = (ImageView) this.findViewById(R.id.conn_status_img);
        this.safeImage = (ImageView) this.findViewById(R.id.safe_status_img);
    }

    /**
     * Sets the conn status.
     *
     * @param status the new conn status
     */
    public void setConnStatus(int status) {
        // A status outside 0..2 throws ArrayIndexOutOfBoundsException.
        this.connImage.setImageResource(this.connIcons[status]);
    }

    /**
     * Sets the safe status.
     *
     * @param status the new safe status
     */
    public void setSafeStatus(int status) {
        this.safeImage.setImageResource(this.safeIcons[status]);
    }
}

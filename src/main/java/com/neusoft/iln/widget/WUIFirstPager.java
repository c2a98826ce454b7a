package com.neusoft.iln.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.iln.R;

public class WUIFirstPager extends RelativeLayout {

    private RelativeLayout root;

    private ImageView image;

    TextView goText;

    private LinearLayout privacyLayout;

    CheckBox privacyCheck;

    private TextView privacyText;

    ToolCallback privacyBtnListener;

    ToolCallback privacyCheckListener;

    ToolCallback goBtnListener;

    /**
     * Starts true to match the checkbox, which is checked at construction.
     */
    Boolean privacyChecked = true;

    private Context context;

    /**
     * Instantiates a new wUI first pager.
     *
     * @param context the context
     */
    public WUIFirstPager(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new wUI first pager.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIFirstPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with this as root attaches the layout, so the findViewById calls below
        // resolve.
        LayoutInflater.from(context).inflate(R.layout.wui_first_pager, this);

        root = (RelativeLayout) findViewById(R.id.first_pager_root);

        image = (ImageView) findViewById(R.id.first_pager_img);
        this.goText = (TextView) findViewById(R.id.first_pager_go_text);
        privacyLayout = (LinearLayout) findViewById(R.id.first_pager_privacy_layout);
        privacyCheck = (CheckBox) findViewById(R.id.first_pager_privacy_chk);
        // Starts checked, matching privacyChecked.
        privacyCheck.setChecked(true);
        privacyText = (TextView) findViewById(R.id.first_pager_privacy_text);

        // setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG, which clears anti-aliasing
        // too. That is why the next line turns it back on, and the two must stay in this order.
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);
        privacyText.setTextColor(getResources().getColor(R.color.fp_privacy_link));

        // Each click listener receives this view. The ToolCallback fields stay null until
        // their setters run.
        privacyCheck.setOnClickListener(new PrivacyCheckClickListener(this));
        privacyText.setOnClickListener(new PrivacyLinkClickListener(this));
        goText.setOnClickListener(new GoClickListener(this));
    }

    /**
     * Sets the image res.
     *
     * @param drawableId the new image res
     */
    public void setImageRes(int drawableId) {
        image.setImageResource(drawableId);
    }

    /**
     * Show privacy layout.
     */
    public void showPrivacyLayout() {
        // No method here hides the layout again once shown.
        privacyLayout.setVisibility(VISIBLE);
    }

    /**
     * Sets the privacy check.
     *
     * @param listener the new privacy check
     */
    public void setPrivacyCheck(ToolCallback listener) {
        this.privacyCheckListener = listener;
    }

    /**
     * Sets the privacy check.
     *
     * @param checked the new privacy check
     */
    public void setPrivacyCheck(Boolean checked) {
    }

    /**
     * Sets the privacy btn.
     *
     * @param listener the new privacy btn
     */
    public void setPrivacyBtn(ToolCallback listener) {
        this.privacyBtnListener = listener;
    }

    /**
     * Sets the go btn.
     *
     * @param listener the new go btn
     */
    public void setGoBtn(ToolCallback listener) {
        this.goBtnListener = listener;
    }

    /**
     * Sets the go btn.
     *
     * @param isEffect the new go btn
     */
    public void setGoBtn(Boolean isEffect) {
    }
}

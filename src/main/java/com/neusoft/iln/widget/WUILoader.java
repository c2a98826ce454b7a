package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.neusoft.iln.R;

public class WUILoader extends RelativeLayout {

    private ProgressBar progressBar;

    private RelativeLayout contentLayout;

    private RelativeLayout retryLayout;

    ViewCallback reBtnListener;

    private Context context;

    /**
     * Instantiates a new wUI loader.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUILoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * Inits the view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root lets the findViewById calls below find the children.
        LayoutInflater.from(context).inflate(R.layout.wui_loader, this);
        progressBar = (ProgressBar)findViewById(R.id.loader_progressbar);
        contentLayout = (RelativeLayout)findViewById(R.id.loader_content);
        retryLayout = (RelativeLayout)findViewById(R.id.loader_retry);

        // The whole retry area is the click target; reBtnListener is null until setReBtnClick
        // runs.
        retryLayout.setOnClickListener(new LoaderClickListener(this));
    }


    /**
     * Sets the status.
     *
     * @param status the new status
     */
    public void setStatus(int status) {
        // Status 0 shows the progress bar, 1 shows the retry area, and 3 hides all three views. Any other value, 2
        // included, changes nothing.
        switch (status) {
        case 0:
            progressBar.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            break;

        case 1:
            progressBar.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            break;

        case 3:
            progressBar.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Sets the re btn click.
     *
     * @param callback the new re btn click
     */
    public void setReBtnClick(ViewCallback callback) {
        this.reBtnListener = callback;
    }
}

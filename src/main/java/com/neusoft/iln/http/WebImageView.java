/*
 * Volley NetworkImageView subclass that exposes the two constructors used when a view is inflated
 * from XML, adding no behavior of its own.
 */
package com.neusoft.iln.http;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 自定义组件加载网络图片
 */
public class WebImageView extends NetworkImageView {

    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

/*
 * Base for Volley JSON GET requests aimed at a channel's URL. Subclasses supply the response
 * parsing and reach the channel through the shared holder.
 */
package galmevel.download.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

import galmevel.base.NewChannel;

/**
 * A requester which requests request with a NewChannel which it was initialized
 */
public abstract class ChannelRequest<T> extends JsonRequest<T> {
    /**
     * Pairs the request's channel with payload bytes that subclasses can store through setData.
     */
    protected DataHolder holder;
        
    public ChannelRequest(NewChannel channel, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, channel.getUrl(), null, listener, errorListener);
        if (channel == null || TextUtils.isEmpty(channel.getUrl())) {
            throw new IllegalArgumentException("channel or url is null");
        }
        // Reached only when the channel and its URL pass the check, so the holder's channel has a
        // non-empty URL.
        holder = new DataHolder(channel);
    }
    
}

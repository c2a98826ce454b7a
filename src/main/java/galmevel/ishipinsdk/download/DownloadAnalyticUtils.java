/*
 * Posts download analytics through AnalyticsEventDispacher. A start call sends an info event plus
 * a finish event tagged "analytics_eventstart", and a finish call sends the matching
 * "analytics_eventend" event. Both finish events carry a per-video flag kept in the private
 * VIDEO_FLAG_LIST preferences and keyed by the channel id. clearVideoFlag() removes that flag, so
 * the next download of the same video gets a new one.
 */
package galmevel.ishipinsdk.download;

import android.content.Context;
import android.content.SharedPreferences;

import galmevel.base.NewChannel;
import galmevel.base.util.AnalyticsUtil;
import galmevel.entity.AnalyticsEntity;
import galmevel.eventbus.dispacher.AnalyticsEventDispacher;

import java.util.HashMap;

public class DownloadAnalyticUtils {
    //开始下载数据统计
    public static void postDownloadStart(Context context,NewChannel channel,String posid){
        // The same attributes map is shared by both entities; videoid is the numeric id turned
        // into a string.
        HashMap<String,String> attributes = new HashMap<String, String>();
        attributes.put("videoname", channel.getName());
        attributes.put("videoid", channel.getId()+"");
        attributes.put("url", channel.getUrl());
        attributes.put("tabname", channel.getTabName());
        
        AnalyticsEntity entityInfo = new AnalyticsEntity();
        entityInfo.setmAttributes(attributes);
        entityInfo.setEventId("vod_download");
        AnalyticsEventDispacher.getInstance()
        .postAnalyticsEvent(entityInfo, "analytics_event",posid);
        
        AnalyticsEntity entityFlag = new AnalyticsEntity();
        entityFlag.setmAttributes(attributes);
        entityFlag.setEventId("vod_download_finish");
        entityFlag.setFlag(getOrCreateVideoFlag(context,channel.getId()+""));
        AnalyticsEventDispacher.getInstance()
        .postAnalyticsEvent(entityFlag, "analytics_eventstart",posid);
    }
    /*
     *清除键值对
     */
    public static void clearVideoFlag(Context mContext,String key){
    	 SharedPreferences sp = mContext.getSharedPreferences(
                 "VIDEO_FLAG_LIST", mContext.MODE_PRIVATE);
    	 sp.edit().remove(key).commit();
    }
    /**
     * The default "0" marks a missing flag; a new flag is the current time followed by a random
     * value from AnalyticsUtil. It is saved with commit() so a later finish call for the same id
     * reads the same string.
     */
    private static String getOrCreateVideoFlag(Context mContext,String videoId){
        SharedPreferences sp = mContext.getSharedPreferences(
                "VIDEO_FLAG_LIST", mContext.MODE_PRIVATE);
        String flag = sp.getString(videoId,"0");
        if (flag.equals("0")) {
            
            StringBuffer sb = new StringBuffer();
            sb.append(AnalyticsUtil.getCurrentTime()).append(AnalyticsUtil.getRandom());
            flag = sb.toString();
            sp.edit().putString(videoId, flag).commit();
        }
        return flag;
    }
    //下载完成数据统计
    public static void postDownloadFinish(Context mContext,NewChannel channel,String posid){
        // Carries no attributes, only the event id and the flag, which links it to the start
        // record for the same video while the flag has not been cleared.
        AnalyticsEntity entityInfo = new AnalyticsEntity();
        entityInfo.setEventId("vod_download_finish");
        entityInfo.setFlag(getOrCreateVideoFlag(mContext, channel.getId()+""));
        AnalyticsEventDispacher.getInstance()
        .postAnalyticsEvent(entityInfo, "analytics_eventend",posid);
    }
}

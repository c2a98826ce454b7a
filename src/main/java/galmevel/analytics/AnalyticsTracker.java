/*
 * Static entry point that lazily builds one shared RealAnalyticsTracker and forwards each tracking
 * call to it. Every send or set method runs initCore first, so the first call creates the tracker.
 * close and closeForGalmevel clear the shared reference, so the next call builds a fresh tracker.
 */
package galmevel.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    private static RealAnalyticsTracker core;
	private static Object lock = new Object();
	private static String trackerUrl;
	
	/**
	 * Creation runs under lock, so concurrent first calls build one tracker. It keeps the
	 * application context rather than the passed one, so the static field does not hold an
	 * activity.
	 */
	private static void initCore(Context paramContext)
    {
      synchronized (lock)
      {
        if (core == null)
        {
          // A null context throws only while no tracker exists; once one is built, later calls may
          // pass null.
          if (paramContext == null)
            throw new IllegalStateException("Context can't be null !");
          core = new RealAnalyticsTracker(paramContext.getApplicationContext());
        }
      }
    }
	
	/**
	 * Rejects null or any string not starting with http, then hands the URL to HttpUploader, which
	 * applies the same check and stores it for every later send.
	 */
	public static void setCustomTrackerUrl(String url)
	{
	  if ((url == null) || (!url.startsWith("http")))
	    throw new IllegalArgumentException("invalid tracker url was set!");
	  trackerUrl = url;
	  HttpUploader.setAnalyticsUrl(url);
	}
	
	public static void close()
	{
	  if (core != null)
	  {
	    // Here destroy runs before the reference is dropped; closeForGalmevel calls pauseKeepAlive
	    // instead.
	    core.destroy();
	    core = null;
	  }
	}
	
	public static void closeForGalmevel()
	{
	  if (core != null)
	  {
	    core.pauseKeepAlive();	    
	    core = null;
	  }
	}
	
	public static void sendAppStart(final Context context)
	{
	  initCore(context);
	  core.trackAppStart();
	}
	
	public static void sendAppExit(final Context context)
	{
	  initCore(context);
	  core.trackAppExit();
	}
	
	public static void sendEvent(final Context context, final String event_id, final Map<String, String> attributes)
	{
	  initCore(context);
	  core.trackEvent(event_id, attributes);
	}
	
	public static void onEventBegin(final Context context, final String event_id, final Map <String,String> attributes, final String label)
	{
	  initCore(context);
	  core.beginEvent(event_id, attributes, label);
	}
	
	public static void onEventEnd(final Context context, final String event_id, final String label)
	{
	  initCore(context);
	  core.endEvent(event_id, label);
	}
	
	public static void appendAttributes(final Context context, final String event_id, final Map<String, String> appended_attributes, final String label)
	{
	  initCore(context);
	  core.appendAttributes(event_id, appended_attributes, label);
	}
	
	public static void sendUpdate(Context context, String prev_version)
	{
	    initCore(context);
	    RealAnalyticsTracker localAnalyticsCore = core;
	    // The record's only attribute maps previousversion to the given string, which HashMap also
	    // accepts as null.
	    Map<String, String> localHashMap = new HashMap<String, String>();
	    localHashMap.put("previousversion", prev_version);
	    localAnalyticsCore.sendRecord("update", localHashMap);
	}
	  
	public static void sendException(Context context, String crash_info)
	{
	  initCore(context);
	  core.trackCrash(crash_info);
	}
	
	public static void sendException(Context context, String thread_name, Throwable ex)
	{
	  initCore(context);
	  core.trackException(thread_name, ex);
	}
	

	public static void setAppkey(Context context, String app_key)
	{
	  initCore(context);
	  core.setAppKey(app_key);
	}
}

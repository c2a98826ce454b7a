/*
 * Shows toasts through one shared static Toast, so later messages reuse it rather than creating
 * new ones. show and showWithDuration hop through a new thread and the main handler, while
 * showText and showResId act on the calling thread.
 */
package com.neusoft.iln.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    static Handler mainHandler = new Handler(Looper.getMainLooper());
    static Toast toast = null;
    static Object lock = new Object();
    private static String lastText;
    private static long lastShowTime = 0;
    private static long currentTime = 0;

    public static void show(final Context context, final String message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(final Context context, final String message,
                                        final int duration) {
        new Thread(new ToastTask(message, duration, context)).start();
    }

    /**
     * The first call creates the toast. After that, a different text updates it and shows it,
     * while the same text is shown again only when the current time is later than lastShowTime.
     */
    public static void showText(Context context, String text) {
        if (toast == null) {
            lastText = text;
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (text.equals(lastText)) {
                if (currentTime - lastShowTime > 0) {
                    toast.show();
                }
            } else {
                lastText = text;
                toast.setText(text);
                toast.show();
            }
        }
        lastShowTime = currentTime;
    }

    public static void showResId(Context mContext, int resId) {
        showText(mContext, mContext.getString(resId));
    }
}

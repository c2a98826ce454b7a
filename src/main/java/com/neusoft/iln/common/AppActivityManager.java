/*
 * Keeps a process-wide stack of activities, pushed by callers, so the app can finish the top one,
 * all but a given one, or all of them. One lazily created instance fronts a static stack, so every
 * method shares the same state.
 */
package com.neusoft.iln.common;

import android.app.Activity;
import android.content.Intent;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.util.Logger;

import java.util.Stack;

/**
 * app manager
 */

public class AppActivityManager {

    /**
     * Oldest activity sits at index 0 and the newest at the end; initStack creates it, or push
     * creates it lazily.
     */
    private static Stack<Activity> activityStack = null;
    private static AppActivityManager instance;
    private static Boolean flag = false;

    private AppActivityManager() {
    }

    /**
     * Replaces the stack with an empty one, and activities already tracked are dropped without
     * being finished.
     */
    public void initStack() {
        activityStack = new Stack<Activity>();
    }

    public static AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    /**
     * add the activity
     */
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Pushes the given activity, then removes index 0 until one entry is left, finishing each
     * removed one unless it is the given activity; e.g. [A, B] called with C becomes [A, B, C],
     * then A and B finish, leaving [C].
     */
    public void finishOtherActivities(Activity activity) {
        activityStack.add(activity);
        if (activityStack.size() > 1) {
            while (activityStack.size() > 1) {
                Activity chil = activityStack.get(0);
                Logger.logDebug("pushTopActivity",
                        chil.getClass().getName());
                if (chil != null) {
                    if (chil != activity) {
                        chil.finish();
                    }
                    activityStack.remove(chil);
                }
            }
        }
    }

    /**
     * get the top activity
     */
    public Activity getTopActivity() {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * finish the top activity
     */
    public void finishTopActivity() {
        Activity activity = activityStack.lastElement();
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * With more than one tracked activity only the top one finishes; with one left it logs
     * app_logout and opens the home screen, which backgrounds the app without finishing it.
     */
    public void exitApp() {
        Logger.logDebug("app", "" + activityStack.size());
        if (activityStack.size() > 1) {
            finishTopActivity();
        } else {
            AnalyticsAgent.onEvent(App.getInstance(), "app_logout");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            getTopActivity().startActivity(intent);
        }
    }

    /**
     * 退出
     */
    public void finishAll() {
        final int cnt = activityStack.size();
        for (int i = 0; i < cnt; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }
}

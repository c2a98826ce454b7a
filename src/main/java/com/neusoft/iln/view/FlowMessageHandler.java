/*
 * Turns messages from FlowFragment's timer and load callbacks into progress-bar updates. Every
 * drawing case requires a non-empty extra8 other than "0", which is parsed as the bar's maximum.
 * When extra7 is at or above 10000 the label uses unit "G" with one decimal; otherwise it uses
 * "M". Message 10 draws an intermediate step, 20 draws the last step and ends the animation, 30
 * draws extra7 directly, and 884 zeroes the bar. Messages 20, 30 and 884 clear requested so a new
 * load may start.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

import java.math.BigDecimal;

class FlowMessageHandler extends Handler {
    final FlowFragment fragment;

    FlowMessageHandler(FlowFragment instance) {
        this.fragment = instance;
    }

    public void dispatchMessage(Message msg) {
        // Overriding dispatchMessage means super first runs any callback or handleMessage, and
        // then this switch runs for every message.
        super.dispatchMessage(msg);
        float g;
        float hoffset;
        int total;
        switch (msg.what) {
            case 10:
                if (fragment.userInfo != null && fragment.userInfo.getExtra8() != null && !fragment.userInfo.getExtra8().equals("")&&!fragment.userInfo.getExtra8().equals("0")) {
                    fragment.progressBar.setProgress(msg.arg1);
                    // Integer.valueOf needs whole-number text; a value such as "1024.5" throws
                    // NumberFormatException.
                    total = Integer.valueOf(fragment.userInfo.getExtra8());
                    fragment.progressBar.setMax(total);
                    // Assumes extra7 is numeric text; this branch does not check it for null or
                    // empty.
                    if (Float.valueOf(fragment.userInfo.getExtra7())>=10000.0f) {
                        fragment.progressBar.setLiuLiangSize("G");
                        // Scales the step by extra8 and converts to G. For example, arg1 1024 with
                        // extra8 "2048" gives (1024/2048)*2048/1024 = 1.0.
                        g = ((float)msg.arg1/total)*Float.valueOf(fragment.userInfo.getExtra8())/1024.0f;
                        // Rounded half-up to one decimal, so 1.25 is shown as "1.3".
                        hoffset = new BigDecimal((double)g).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        fragment.progressBar.setLiuLiangText(String.valueOf(hoffset).toString());
                    } else {
                        fragment.progressBar.setLiuLiangSize("M");
                        // Because total equals extra8, this is arg1 rounded to a whole number;
                        // arg1 300 shows "300".
                        fragment.progressBar.setLiuLiangText(String.valueOf(Math.round((float)msg.arg1/Float.valueOf(total).floatValue()* Float.valueOf(fragment.userInfo.getExtra8()).floatValue())).toString());
                    }
                }
                break;
            case 20:
                // Stops further scheduled steps and resets progress to 0 before drawing the final
                // value.
                fragment.stopTimer();
                fragment.requested = false;
                if (fragment.userInfo != null && fragment.userInfo.getExtra8() != null && !fragment.userInfo.getExtra8().equals("")&&!fragment.userInfo.getExtra8().equals("0")) {
                    fragment.progressBar.setProgress(msg.arg1);
                    total = Integer.valueOf(fragment.userInfo.getExtra8());
                    fragment.progressBar.setMax(total);
                    if (Float.valueOf(fragment.userInfo.getExtra7())>=10000.0f) {
                        fragment.progressBar.setLiuLiangSize("G");
                        g = ((float)msg.arg1/total)*Float.valueOf(fragment.userInfo.getExtra8())/1024.0f;
                        hoffset = new BigDecimal((double)g).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        fragment.progressBar.setLiuLiangText(String.valueOf(hoffset).toString());
                    } else {
                        fragment.progressBar.setLiuLiangSize("M");
                        fragment.progressBar.setLiuLiangText(String.valueOf(Math.round((float)msg.arg1/Float.valueOf(total).floatValue()* Float.valueOf(fragment.userInfo.getExtra8()).floatValue())).toString());
                    }
                }
                break;
            case 884:
                fragment.requested = false;
                // Zeroes the bar without checking extra8.
                fragment.progressBar.setLiuLiangText("0");
                fragment.progressBar.setProgress(0);
                break;
            case 30:
                fragment.requested = false;
                if (fragment.userInfo != null && fragment.userInfo.getExtra8() != null && !fragment.userInfo.getExtra8().equals("")&&!fragment.userInfo.getExtra8().equals("0")) {
                    total = Integer.valueOf(fragment.userInfo.getExtra8());
                    fragment.progressBar.setMax(total);
                    // total is extra8, so this reduces to extra7; extra7 "512" with extra8 "2048"
                    // gives progress 512.
                    fragment.progressBar.setProgress((int)(Float.valueOf(fragment.userInfo.getExtra7())/total* Float.valueOf(fragment.userInfo.getExtra8())));
                    if (Float.valueOf(fragment.userInfo.getExtra7())>=10000.0f) {
                        fragment.progressBar.setLiuLiangSize("G");
                        // Reduces to extra7/1024; for example, extra7 "15360" gives 15.0 G.
                        g = (total*Float.valueOf(fragment.userInfo.getExtra7())/Float.valueOf(fragment.userInfo.getExtra8()))/1024.0f;
                        hoffset = new BigDecimal((double)g).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        fragment.progressBar.setLiuLiangText(String.valueOf(hoffset).toString());
                    } else {
                        fragment.progressBar.setLiuLiangSize("M");
                        // The M label shows the extra7 text as it is, without rounding.
                        fragment.progressBar.setLiuLiangText(fragment.userInfo.getExtra7());
                    }
                }
                break;
        }
    }
}

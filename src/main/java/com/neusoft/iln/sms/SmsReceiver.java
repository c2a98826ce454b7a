/*
 * Reads SMS broadcasts and joins the message parts into one body. When the sender matches the
 * fixed verification number, it passes the extracted code to the listener and aborts the
 * broadcast. setListener must be called before such a message arrives.
 */
package com.neusoft.iln.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.neusoft.iln.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    private String tag = SmsReceiver.class.getSimpleName();
    private SmsCodeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug(tag, ">>>>>>>onReceive start");
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder3 = new StringBuilder();
        boolean notify = false;

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Each PDU is one part of a possibly multi-part message, and the sender is taken from
            // the first part only.
            Object[] objperArray = (Object[]) bundle.get("pdus");
            SmsMessage[] message = new SmsMessage[objperArray.length];
            for (int i = 0; i < objperArray.length; ++i)
                message[i] = SmsMessage.createFromPdu((byte[]) objperArray[i]);
            stringBuilder3.append(message[0].getDisplayOriginatingAddress());
            for (SmsMessage msg : message) {
                stringBuilder.append(msg.getDisplayMessageBody());
            }

            String smsBody = stringBuilder.toString();
            String sender = stringBuilder3.toString();
            // Drops the first three characters whenever "+86" occurs in the sender, so "+86"
            // followed by a number becomes the bare number for the comparison below.
            if (sender.contains("+86")) {
                sender = sender.substring(3);
            }
            // Only messages from the verification sender are handled and consumed
            if (sender.equals("1060000000000")) {
                notify = true;
                String code = extractCode(smsBody);
                listener.onCodeReceived(code);
            }

            // Aborting stops lower-priority receivers from getting this ordered broadcast, while
            // messages from other senders pass through.
            if (notify) {
                abortBroadcast();
            }
        }
    }

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    /**
     * 提取短信中的验证码
     *
     * @return 只有6位的纯数字短信，其它长度的数字将被认为是无效代码
     */
    public static String extractCode(String newPhoneNumber) {
        // Returns the last run of exactly six digits, or "" when there is none; e.g. "code 123456,
        // valid 10 min" yields the runs 123456 and 10 and returns "123456".
        String code = "";
        Pattern p = Pattern.compile("(\\d+)");
        Matcher m = p.matcher(newPhoneNumber);
        while (m.find()) {
            if (m.group().length() == 6) {
                System.out.print(m.group(1));
                code = m.group(1);
            }
        }
        return code;
    }
}

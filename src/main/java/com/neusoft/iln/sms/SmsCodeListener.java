/*
 * Callback that receives the verification code SmsReceiver pulls from an incoming message.
 */
package com.neusoft.iln.sms;

public interface SmsCodeListener {
    public void onCodeReceived(String code);
}

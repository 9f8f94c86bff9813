/*
 * Scans each incoming SMS for a standalone four-digit code and passes the first one found in each
 * message part to a statically bound SmsListener, doing nothing while no listener is bound.
 */
package org.vellanor.aarti.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.vellanor.aarti.SmsListener;

/**
 * Reads incoming SMS and hands the OTP digits of a message to the listener the OTP step bound.
 */
public class SMSReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener is shared by every receiver instance; bindListener replaces it, and
     * passing null makes onReceive skip all messages.
     */
    private static SmsListener mListener;

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null) {
            return;
        }
        for (SmsMessage smsMessage : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // Matches exactly four digits that touch no letter or digit. For example, "code 4821."
            // yields 4821, while "12345" and "A1234" yield nothing. Only the first match in each
            // message part is passed on.
            Matcher otp = Pattern.compile("(?<![\\p{L}\\d])\\d{4}(?![\\p{L}\\d])").matcher(smsMessage.getMessageBody());
            if (otp.find()) {
                mListener.messageReceived(otp.group());
            }
        }
    }
}

/*
 * Opens an SMS compose screen addressed to the scanned numbers, with the message body prefilled.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.SMSParsedResult;

/** An SMS: proceeding writes it. */
public class SmsFragment extends ResultFragment {
    @Override
    public void proceed(Context context) {
        SMSParsedResult sms = (SMSParsedResult) scanResult;
        // Several numbers are joined with commas into one smsto URI; the body goes into the
        // sms_body extra rather than into the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + String.join(",", sms.getNumbers())));
        intent.putExtra("sms_body", sms.getBody());
        context.startActivity(intent);
    }
}

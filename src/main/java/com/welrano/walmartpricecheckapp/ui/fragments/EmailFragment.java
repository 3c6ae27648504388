/*
 * Opens a compose screen for a scanned e-mail, with the recipients in a mailto URI and the subject
 * and body as extras.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.EmailAddressParsedResult;

/** An e-mail address: proceeding writes an e-mail to it. */
public class EmailFragment extends ResultFragment {
    @Override
    public void proceed(Context context) {
        EmailAddressParsedResult email = (EmailAddressParsedResult) scanResult;
        // Several recipients are joined with commas into one mailto list.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + String.join(",", email.getTos())));
        intent.putExtra(Intent.EXTRA_SUBJECT, email.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, email.getBody());
        context.startActivity(intent);
    }
}

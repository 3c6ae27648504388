/*
 * Proceed opens the dialer with the scanned tel: URI through ACTION_DIAL, which fills in the
 * number without placing the call.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.content.Context;
import android.content.Intent;

import com.google.zxing.client.result.TelParsedResult;

/** A phone number: proceeding dials it. */
public class TelFragment extends ResultFragment {
    @Override
    public void proceed(Context context) {
        startView(context, Intent.ACTION_DIAL, ((TelParsedResult) scanResult).getTelURI());
    }
}

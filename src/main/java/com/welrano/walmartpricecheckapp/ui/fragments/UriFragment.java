/*
 * Proceed opens the scanned link's URI with ACTION_VIEW, and the system picks the app that handles
 * it.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.content.Context;
import android.content.Intent;

import com.google.zxing.client.result.URIParsedResult;

/** A link: proceeding opens it. */
public class UriFragment extends ResultFragment {
    @Override
    public void proceed(Context context) {
        startView(context, Intent.ACTION_VIEW, ((URIParsedResult) scanResult).getURI());
    }
}

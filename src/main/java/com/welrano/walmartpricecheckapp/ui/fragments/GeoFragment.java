/*
 * Proceed opens the scanned location's geo: URI with ACTION_VIEW, and the system chooses the app
 * that handles it.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.content.Context;
import android.content.Intent;

import com.google.zxing.client.result.GeoParsedResult;

/** A place: proceeding opens it on a map. */
public class GeoFragment extends ResultFragment {
    @Override
    public void proceed(Context context) {
        startView(context, Intent.ACTION_VIEW, ((GeoParsedResult) scanResult).getGeoURI());
    }
}

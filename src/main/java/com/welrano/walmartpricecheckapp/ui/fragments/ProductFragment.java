/*
 * Proceed runs a web search on the product's normalized ID rather than on the raw display text of
 * the scanned UPC or EAN code.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.content.Context;

import com.google.zxing.client.result.ProductParsedResult;

/** A product code (UPC, EAN): proceeding looks it up on the web. */
public class ProductFragment extends ResultFragment {
    @Override
    public void proceed(Context context) {
        searchWeb(context, ((ProductParsedResult) scanResult).getNormalizedProductID());
    }
}

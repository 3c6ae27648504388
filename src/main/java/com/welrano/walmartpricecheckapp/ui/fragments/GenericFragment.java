/*
 * Proceed runs a web search on the code's display text, the same text the fragment's view shows.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.content.Context;

/** Any other code, plain text for one: proceeding searches the web for it. */
public class GenericFragment extends ResultFragment {
    @Override
    public void proceed(Context context) {
        searchWeb(context, scanResult.getDisplayResult());
    }
}

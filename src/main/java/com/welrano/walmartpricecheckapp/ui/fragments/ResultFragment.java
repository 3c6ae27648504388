/*
 * Base of the per-type result fragments. setScanResult supplies a zxing ParsedResult, onCreateView
 * shows its display text in a bare TextView, and each subclass's proceed casts scanResult to its
 * own result type and starts an intent through startView, searchWeb or its own code. After
 * recreation the field is empty and is refilled from the activity-scoped ResultViewModel, which
 * must therefore be loaded before the view is created.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.client.result.ParsedResult;
import com.welrano.walmartpricecheckapp.ui.viewmodels.ResultViewModel;

/**
 * Shows the parsed content of one code, and runs the action of its type when the user proceeds.
 */
public abstract class ResultFragment extends Fragment {
    protected ParsedResult scanResult;

    public void setScanResult(ParsedResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (scanResult == null) {
            // Restored on recreation, before the activity replaces it: its view model kept the result.
            scanResult = new ViewModelProvider(requireActivity()).get(ResultViewModel.class).scanResult;
        }
        // Callers that read the shown text, the tests among them, cast getView() to TextView, so
        // changing this view type breaks them.
        TextView content = new TextView(inflater.getContext());
        content.setText(scanResult.getDisplayResult());
        return content;
    }

    /** Hands the code to the app that does what its type is for. */
    public abstract void proceed(Context context);

    protected static void startView(Context context, String action, String uri) {
        context.startActivity(new Intent(action, Uri.parse(uri)));
    }

    protected static void searchWeb(Context context, String query) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        context.startActivity(intent);
    }
}

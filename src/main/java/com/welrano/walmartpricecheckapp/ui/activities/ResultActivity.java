/*
 * Shows the result of one scanned barcode or one saved history entry, and lets the user look the
 * code up on several web pages inside the screen. A caller starts it with startFromScanResult or
 * startFromHistoryItem, which leave the data in static fields. onCreate then has loadResult fill
 * the ResultViewModel, shows a detail fragment for the parsed result type, wires five WebViews to
 * five tab buttons, and ends with updateUi, which selects the first tab. The visible page's URL is
 * kept in shareUrl for the browser button, and the options menu shares, copies or saves the
 * barcode through the view model.
 */
package com.welrano.walmartpricecheckapp.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.welrano.walmartpricecheckapp.R;
import com.welrano.walmartpricecheckapp.database.HistoryItem;
import com.welrano.walmartpricecheckapp.ui.fragments.AddressBookFragment;
import com.welrano.walmartpricecheckapp.ui.fragments.EmailFragment;
import com.welrano.walmartpricecheckapp.ui.fragments.GeoFragment;
import com.welrano.walmartpricecheckapp.ui.fragments.ProductFragment;
import com.welrano.walmartpricecheckapp.ui.fragments.ResultFragment;
import com.welrano.walmartpricecheckapp.ui.fragments.SmsFragment;
import com.welrano.walmartpricecheckapp.ui.fragments.TelFragment;
import com.welrano.walmartpricecheckapp.ui.fragments.GenericFragment;
import com.welrano.walmartpricecheckapp.ui.fragments.UriFragment;
import com.welrano.walmartpricecheckapp.ui.fragments.WifiFragment;
import com.welrano.walmartpricecheckapp.ui.viewmodels.ResultViewModel;
import com.journeyapps.barcodescanner.BarcodeResult;

import com.google.zxing.client.result.ParsedResult;

/**
 * Hosts one result at a time; the five tab buttons and five WebViews form pairs, and exactly one
 * WebView is VISIBLE after any tab click.
 */
public class ResultActivity extends AppCompatActivity {
    /**
     * Intent extra key; true only for launches made by startFromHistoryItem, and read back in
     * loadResult to choose the history branch.
     */
    private static final String HISTORY_DATA = "ResultActivity.HISTORY_DATA";

    /**
     * Static hand-off slots read by loadResult; each start method sets one of them and clears the
     * other, so at most one is non-null after a start call.
     */
    private static BarcodeResult pendingScanResult;
    private static HistoryItem pendingHistoryItem;

    /**
     * The fragment last placed by showResultFragment; onClick forwards the proceed button to it,
     * and it stays null until a result has been shown.
     */
    private ResultFragment currentFragment;
    private ResultViewModel viewModel;

    /**
     * URL of the page most recently loaded into a tab; first set by updateUi, then by every tab
     * click, and opened by the browser button.
     */
    public String shareUrl;
    public WebView amazonWebView;
    public Button walmartButton;
    public Button walmartGroceryButton;
    public Button ebayButton;
    public Button amazonButton;
    public Button googleButton;

    public WebView googleWebView;
    public WebView walmartWebView;
    public WebView ebayWebView;
    public WebView groceryWebView;

    /**
     * Must run after onCreate has bound all buttons and WebViews, because it loads the first tab
     * and recolours every button; called earlier, those fields would still be null.
     */
    private void updateUi() {
        ImageView qrImageView = findViewById(R.id.activity_result_qr_image);
        TextView txtTitle = findViewById(R.id.textView);

        // Glide loads the image found at viewModel.qrImageUrl asynchronously into the view, with
        // its lifecycle tied to this activity.
        com.bumptech.glide.Glide.with(this).load(viewModel.qrImageUrl).into(qrImageView);
        // The title is the enum name of the parsed result type, for example PRODUCT for a product
        // barcode or URI for a link.
        txtTitle.setText(viewModel.scanResult.getType().name());


        String barcode = viewModel.scanResult.getDisplayResult();

        // The barcode goes after '#', so for barcode 012345 the URL ends in walmart.html#012345;
        // HTTP does not send the fragment to the server, so only the page in the WebView sees it.
        walmartWebView.loadUrl("https://price-redirect.example/redirect/barcodescanner/walmart.html#" + barcode);
        shareUrl = "https://price-redirect.example/redirect/barcodescanner/walmart.html#" + barcode;

        SharedPreferences prefs;
        boolean firstStart;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the key has never been written, so only a launch on a fresh
        // install, or after app data is cleared, takes the first-run branch.
        firstStart = prefs.getBoolean("FIRSTRUN", true);
        SharedPreferences.Editor editor = prefs.edit();

        if (firstStart) {
            // On the first run, select the Walmart tab again after a short delay
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    walmartButton.performClick();
                }
            };
            // The click is posted on walmartWebView's message queue and runs 4000 ms later on the
            // main thread, reloading the same page and resetting the button colours.
            walmartWebView.postDelayed(runnable, 4000);
            // The flag is written at once, before the delayed click fires, so any later launch
            // skips this branch even if the activity closes within the 4000 ms.
            editor.putBoolean("FIRSTRUN", false);
            editor.apply();
        }

        // Starting state matches the walmartButton click handler: the selected tab has blue text
        // on yellow, every other tab white text on blue.
        walmartButton.setVisibility(View.VISIBLE);
        walmartButton.setTextColor(getResources().getColor(R.color.walmartblue));
        walmartButton.setBackgroundColor(getResources().getColor(R.color.walmartyellow));

        walmartGroceryButton.setVisibility(View.VISIBLE);
        walmartGroceryButton.setTextColor(getResources().getColor(R.color.walmartwhite));
        walmartGroceryButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

        ebayButton.setVisibility(View.VISIBLE);
        ebayButton.setTextColor(getResources().getColor(R.color.walmartwhite));
        ebayButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

        amazonButton.setVisibility(View.VISIBLE);
        amazonButton.setTextColor(getResources().getColor(R.color.walmartwhite));
        amazonButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

        googleButton.setVisibility(View.VISIBLE);
        googleButton.setTextColor(getResources().getColor(R.color.walmartwhite));
        googleButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

    }

    /**
     * A fresh launch (savedInstanceState == null) loads data. On a configuration change the
     * ViewModelProvider hands back the same view model, which still holds the earlier result. A
     * restore with a new, empty view model reads the pending data again, and closes if it is gone.
     */
    private void loadResult(Bundle savedInstanceState) {
        // getBooleanExtra falls back to false, so a scan launch, which never puts this extra,
        // reads false.
        boolean loadFromHistory = getIntent().getBooleanExtra(HISTORY_DATA, false);

        if (savedInstanceState == null || viewModel.scanResult == null) {
            //This is a new launch of the activity, or a restore whose view model lost the result
            //Either from a scan or from history
            if (loadFromHistory && pendingHistoryItem != null) {
                //Loading from history
                viewModel.loadHistoryItem(pendingHistoryItem);
            } else if (pendingScanResult != null) {
                //Loading from scan result
                viewModel.loadScanResult(pendingScanResult);
            } else {
                //Error: invalid state -> finish activity
                Toast.makeText(this, R.string.activity_result_toast_error_cant_load, Toast.LENGTH_SHORT).show();
                // finish() does not stop onCreate; execution returns there with
                // viewModel.scanResult still null, which is why onCreate checks isFinishing before
                // using the result.
                finish();
            }
        }
    }

    /**
     * Chooses a fragment class by the ZXing result type; any type without its own case, such as
     * plain text or ISBN, falls to GenericFragment.
     */
    private void showResultFragment(ParsedResult result) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (result.getType()) {
            case ADDRESSBOOK:
                currentFragment = new AddressBookFragment();
                break;
            case EMAIL_ADDRESS:
                currentFragment = new EmailFragment();
                break;
            case PRODUCT:
                currentFragment = new ProductFragment();
                break;
            case URI:
                currentFragment = new UriFragment();
                break;
            case GEO:
                currentFragment = new GeoFragment();
                break;
            case TEL:
                currentFragment = new TelFragment();
                break;
            case SMS:
                currentFragment = new SmsFragment();
                break;
            case WIFI:
                currentFragment = new WifiFragment();
                break;
            default:
                currentFragment = new GenericFragment();
                break;
        }

        // The result is passed in before the transaction commits, so the fragment already holds
        // its data when its views are created.
        currentFragment.setScanResult(result);
        // replace removes whatever fragment the frame held, so only one detail fragment is present
        // and currentFragment always names the one added last.
        transaction.replace(R.id.activity_result_frame_layout, currentFragment);

        transaction.commit();
    }

    /**
     * Hands the item over through a static field rather than the Intent; clearing
     * pendingScanResult keeps a stale scan from being shown if the history item is missing.
     */
    public static void startFromHistoryItem(Context context, HistoryItem item) {
        pendingScanResult = null;
        pendingHistoryItem = item;

        Intent intent = new Intent(context, ResultActivity.class);
        // Without this extra loadResult ignores pendingHistoryItem and would fall through to the
        // scan branch.
        intent.putExtra(HISTORY_DATA, true);

        context.startActivity(intent);
    }

    /**
     * Clears pendingHistoryItem and adds no HISTORY_DATA extra, so loadResult takes the scan
     * branch whenever pendingScanResult is non-null.
     */
    public static void startFromScanResult(Context context, BarcodeResult scanResult) {
        pendingScanResult = scanResult;
        pendingHistoryItem = null;

        Intent intent = new Intent(context, ResultActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the view with id btnProceed is handled; the action itself belongs to the current
     * fragment, and nothing happens before a fragment has been shown.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btnProceed) {
            if (currentFragment != null) {
                currentFragment.proceed(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // ViewModelProvider returns the same ResultViewModel across a rotation, so a result loaded
        // before the configuration change is still present afterwards.
        viewModel = new ViewModelProvider(this).get(ResultViewModel.class);
        // Must come before any use of viewModel.scanResult; on a failed load it shows a toast and
        // finishes the activity.
        loadResult(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // After a failed load viewModel.scanResult is null, and the code below would throw on it;
        // returning here lets the activity close quietly.
        if (isFinishing()) {
            return;
        }

        // The fragment is replaced on every onCreate, including after rotation, so the shown
        // fragment and currentFragment always match the current scan result.
        showResultFragment(viewModel.scanResult);

        // Final so the click listeners below can capture it; every tab page receives the same
        // barcode text after its '#'.
        final String barcode = viewModel.scanResult.getDisplayResult();


        walmartWebView = findViewById(R.id.webviewWalmart);
        walmartWebView.setVisibility(View.VISIBLE);

        walmartWebView.requestFocus();
        walmartWebView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript and DOM storage are enabled on each WebView so that script-driven pages can
        // run in it.
        walmartWebView.getSettings().setJavaScriptEnabled(true);
        walmartWebView.getSettings().setDomStorageEnabled(true);

        // A plain WebViewClient makes link navigation stay inside the WebView rather than opening
        // an external browser app.
        walmartWebView.setWebViewClient(new WebViewClient());
        walmartWebView.setWebViewClient(new WebViewClient());

        ebayWebView = findViewById(R.id.webviewEbay);
        // Only walmartWebView starts VISIBLE; the other four start GONE until their tab button is
        // clicked.
        ebayWebView.setVisibility(View.GONE);

        ebayWebView.requestFocus();
        ebayWebView.getSettings().setLoadWithOverviewMode(true);
        ebayWebView.getSettings().setJavaScriptEnabled(true);
        ebayWebView.getSettings().setDomStorageEnabled(true);

        ebayWebView.setWebViewClient(new WebViewClient());

        amazonWebView = findViewById(R.id.webviewAmazon);
        amazonWebView.setVisibility(View.GONE);

        amazonWebView.requestFocus();
        amazonWebView.getSettings().setLoadWithOverviewMode(true);
        amazonWebView.getSettings().setJavaScriptEnabled(true);
        amazonWebView.getSettings().setDomStorageEnabled(true);

        amazonWebView.setWebViewClient(new WebViewClient());

        googleWebView = findViewById(R.id.webviewGoogle);
        googleWebView.setVisibility(View.GONE);

        googleWebView.requestFocus();
        googleWebView.getSettings().setLoadWithOverviewMode(true);
        googleWebView.getSettings().setJavaScriptEnabled(true);
        googleWebView.getSettings().setDomStorageEnabled(true);

        googleWebView.setWebViewClient(new WebViewClient());

        groceryWebView = findViewById(R.id.webviewWalmartGrocery);
        groceryWebView.setVisibility(View.GONE);

        groceryWebView.requestFocus();
        groceryWebView.getSettings().setLoadWithOverviewMode(true);
        groceryWebView.getSettings().setJavaScriptEnabled(true);
        groceryWebView.getSettings().setDomStorageEnabled(true);

        groceryWebView.setWebViewClient(new WebViewClient());

        // Each tab listener follows one pattern: highlight its own button, show its own WebView,
        // hide the other four, load its page with the barcode, and record that URL in shareUrl.
        walmartButton = findViewById(R.id.buttonWalmart);
        walmartButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walmartButton.setVisibility(View.VISIBLE);
                walmartButton.setTextColor(getResources().getColor(R.color.walmartblue));
                walmartButton.setBackgroundColor(getResources().getColor(R.color.walmartyellow));

                walmartGroceryButton.setVisibility(View.VISIBLE);
                walmartGroceryButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                walmartGroceryButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                ebayButton.setVisibility(View.VISIBLE);
                ebayButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                ebayButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                amazonButton.setVisibility(View.VISIBLE);
                amazonButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                amazonButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                googleButton.setVisibility(View.VISIBLE);
                googleButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                googleButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                // Hiding with GONE rather than INVISIBLE means the hidden WebViews take no layout
                // space, so the visible page gets the full area.
                walmartWebView.setVisibility(View.VISIBLE);
                groceryWebView.setVisibility(View.GONE);
                googleWebView.setVisibility(View.GONE);
                ebayWebView.setVisibility(View.GONE);
                amazonWebView.setVisibility(View.GONE);


                // The page is reloaded on every click, even when this tab is already selected, so
                // a click always refreshes it.
                walmartWebView.loadUrl("https://price-redirect.example/redirect/barcodescanner/walmart.html#" + barcode);
                shareUrl = "https://price-redirect.example/redirect/barcodescanner/walmart.html#" + barcode;

            }
        }));

        // Same pattern as the first tab, but it loads into groceryWebView from a different
        // redirect path under targetnew.
        walmartGroceryButton = findViewById(R.id.buttonWalmartGrocery);
        walmartGroceryButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walmartButton.setVisibility(View.VISIBLE);
                walmartButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                walmartButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                walmartGroceryButton.setVisibility(View.VISIBLE);
                walmartGroceryButton.setTextColor(getResources().getColor(R.color.walmartblue));
                walmartGroceryButton.setBackgroundColor(getResources().getColor(R.color.walmartyellow));

                ebayButton.setVisibility(View.VISIBLE);
                ebayButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                ebayButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                amazonButton.setVisibility(View.VISIBLE);
                amazonButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                amazonButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                googleButton.setVisibility(View.VISIBLE);
                googleButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                googleButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                groceryWebView.setVisibility(View.VISIBLE);
                walmartWebView.setVisibility(View.GONE);
                googleWebView.setVisibility(View.GONE);
                ebayWebView.setVisibility(View.GONE);
                amazonWebView.setVisibility(View.GONE);

                // Only the path before '#' differs between tabs; for barcode 012345 this URL ends
                // in target.html#012345.
                groceryWebView.loadUrl("https://price-redirect.example/redirect/barcodescanner/targetnew/target.html#" + barcode);
                shareUrl = "https://price-redirect.example/redirect/barcodescanner/targetnew/target.html#" + barcode;

            }
        }));

        // Highlights ebayButton and shows only ebayWebView; shareUrl follows the loaded ebay.html
        // URL.
        ebayButton = findViewById(R.id.buttonEbay);
        ebayButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walmartButton.setVisibility(View.VISIBLE);
                walmartButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                walmartButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                walmartGroceryButton.setVisibility(View.VISIBLE);
                walmartGroceryButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                walmartGroceryButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                ebayButton.setVisibility(View.VISIBLE);
                ebayButton.setTextColor(getResources().getColor(R.color.walmartblue));
                ebayButton.setBackgroundColor(getResources().getColor(R.color.walmartyellow));

                amazonButton.setVisibility(View.VISIBLE);
                amazonButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                amazonButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                googleButton.setVisibility(View.VISIBLE);
                googleButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                googleButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                walmartWebView.setVisibility(View.GONE);
                groceryWebView.setVisibility(View.GONE);
                googleWebView.setVisibility(View.GONE);
                amazonWebView.setVisibility(View.GONE);
                ebayWebView.setVisibility(View.VISIBLE);

                ebayWebView.loadUrl("https://price-redirect.example/redirect/barcodescanner/ebay.html#" + barcode);
                shareUrl = "https://price-redirect.example/redirect/barcodescanner/ebay.html#" + barcode;

            }
        }));

        // Same pattern for amazonButton and amazonWebView; the recolouring order differs but the
        // final state is one highlighted button and one visible page.
        amazonButton = findViewById(R.id.buttonAmazon);
        amazonButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walmartButton.setVisibility(View.VISIBLE);
                walmartButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                walmartButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                walmartGroceryButton.setVisibility(View.VISIBLE);
                walmartGroceryButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                walmartGroceryButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                ebayButton.setVisibility(View.VISIBLE);
                ebayButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                ebayButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                googleButton.setVisibility(View.VISIBLE);
                googleButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                googleButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                amazonButton.setVisibility(View.VISIBLE);
                amazonButton.setTextColor(getResources().getColor(R.color.walmartblue));
                amazonButton.setBackgroundColor(getResources().getColor(R.color.walmartyellow));

                walmartWebView.setVisibility(View.GONE);
                groceryWebView.setVisibility(View.GONE);
                ebayWebView.setVisibility(View.GONE);
                googleWebView.setVisibility(View.GONE);
                amazonWebView.setVisibility(View.VISIBLE);

                amazonWebView.loadUrl("https://price-redirect.example/redirect/barcodescanner/amazon.html#" + barcode);
                shareUrl = "https://price-redirect.example/redirect/barcodescanner/amazon.html#" + barcode;
            }
        }));

        // Same pattern for googleButton and googleWebView, loading the google-gogoprivate.html
        // redirect page.
        googleButton = findViewById(R.id.buttonGoogle);
        googleButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walmartButton.setVisibility(View.VISIBLE);
                walmartButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                walmartButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                walmartGroceryButton.setVisibility(View.VISIBLE);
                walmartGroceryButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                walmartGroceryButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                ebayButton.setVisibility(View.VISIBLE);
                ebayButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                ebayButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                amazonButton.setVisibility(View.VISIBLE);
                amazonButton.setTextColor(getResources().getColor(R.color.walmartwhite));
                amazonButton.setBackgroundColor(getResources().getColor(R.color.walmartblue));

                googleButton.setVisibility(View.VISIBLE);
                googleButton.setTextColor(getResources().getColor(R.color.walmartblue));
                googleButton.setBackgroundColor(getResources().getColor(R.color.walmartyellow));

                walmartWebView.setVisibility(View.GONE);
                groceryWebView.setVisibility(View.GONE);
                ebayWebView.setVisibility(View.GONE);
                amazonWebView.setVisibility(View.GONE);
                googleWebView.setVisibility(View.VISIBLE);

                googleWebView.loadUrl("https://price-redirect.example/redirect/barcodescanner/google-gogoprivate.html#" + barcode);
                shareUrl = "https://price-redirect.example/redirect/barcodescanner/google-gogoprivate.html#" + barcode;
            }
        }));

        // Opens the current tab's page outside the app; shareUrl is already set by updateUi before
        // any tab is clicked.
        Button btnBrowser = findViewById(R.id.btnBrowser);
        btnBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                // ACTION_VIEW with an https URI is resolved by the system to an app that handles
                // web links, usually a browser.
                intent.setData(Uri.parse(shareUrl));
                startActivity(intent);
            }
        });

        // Last step of onCreate, after every button and WebView field has been assigned, since
        // updateUi dereferences all of them.
        updateUi();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Three separate menu resources are inflated into the same menu, so their items appear in
        // this order: share, copy, save.
        getMenuInflater().inflate(R.menu.share, menu);
        getMenuInflater().inflate(R.menu.copy, menu);
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {


            case R.id.share:


                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text holds the displayed barcode twice: once as plain text and once
                // after '#' on the short link.
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out this barcode: " + viewModel.scanResult.getDisplayResult() + " Or search it on Walmart: https://short-link.example/b/walmart#" + viewModel.scanResult.getDisplayResult() );
                startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
                return true;

            case R.id.copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the displayed barcode text; "Text" is the clip label, which the
                // clipboard stores with the content.
                ClipData clip = ClipData.newPlainText("Text", viewModel.scanResult.getDisplayResult());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), R.string.content_copied, Toast.LENGTH_SHORT).show();
                return true;

            case R.id.save:
                // Saves the view model's current history item, then invalidateOptionsMenu makes
                // the system call onPrepareOptionsMenu again so the save item can be hidden.
                viewModel.save(viewModel.historyItem);
                invalidateOptionsMenu();
                Toast.makeText(this, R.string.activity_result_toast_saved, Toast.LENGTH_SHORT).show();
                return true;

            // The home id belongs to the up arrow enabled in onCreate; here it behaves exactly
            // like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // Items this switch does not handle go to the superclass, which returns false when it does
        // not consume them either.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            MenuItem saveItem = menu.findItem(R.id.save);
            if (saveItem != null) {
                // Re-read each time the menu is prepared, so the save entry shows only while
                // viewModel.saved is false.
                saveItem.setVisible(!viewModel.saved);
            }
        }
        return true;
    }
}

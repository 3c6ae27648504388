/*
 * Drives the result screen end to end under Robolectric. Each test starts it from a bare caller
 * activity through startFromScanResult or startFromHistoryItem, takes the intent the caller
 * started and builds the activity from it. Checks then read the fragment in the result frame, the
 * title, the options menu, the store tabs and their web views, the data held by ResultViewModel,
 * and the intents or system-service state that Proceed, Browser, Share, Copy and Save leave
 * behind. The helpers are used in that order: scan or launch first, then frameText, assertTab,
 * saveVisible or proceed.
 */
package com.welrano.walmartpricecheckapp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.welrano.walmartpricecheckapp.R;
import com.welrano.walmartpricecheckapp.database.HistoryDatabase;
import com.welrano.walmartpricecheckapp.database.HistoryItem;
import com.welrano.walmartpricecheckapp.ui.fragments.*;
import com.welrano.walmartpricecheckapp.ui.viewmodels.ResultViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    /**
     * Every tab's page URL is this prefix, then the tab's path, then # and the code.
     */
    private static final String PAGES = "https://price-redirect.example/redirect/barcodescanner/";
    private static final String LINK = "https://example.com/item?id=7";
    /**
     * TABS, WEB_VIEWS and PAGE_PATHS are parallel: index i is one store tab's button, its web view
     * and its page path. Index 0 is the tab selected on start.
     */
    private static final int[] TABS = {R.id.buttonWalmart, R.id.buttonWalmartGrocery, R.id.buttonEbay, R.id.buttonAmazon, R.id.buttonGoogle};
    private static final int[] WEB_VIEWS = {R.id.webviewWalmart, R.id.webviewWalmartGrocery, R.id.webviewEbay, R.id.webviewAmazon, R.id.webviewGoogle};
    private static final String[] PAGE_PATHS = {"walmart.html", "targetnew/target.html", "ebay.html", "amazon.html", "google-gogoprivate.html"};

    private final Application app = RuntimeEnvironment.getApplication();
    /** The screen that starts the result screen, as the scanner or the history list would. */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a zxing Result with no raw bytes or points and wraps it in a BarcodeResult without a
     * source image, then starts the screen as the scanner would.
     */
    private ResultActivity scan(String text, BarcodeFormat format) {
        ResultActivity.startFromScanResult(caller, new BarcodeResult(new Result(text, null, null, format), null));
        return launch();
    }

    private ResultActivity launch() {
        // getNextStartedActivity pops the intent the caller started last and returns null when
        // none is pending, so each launch needs a start before it.
        return Robolectric.buildActivity(ResultActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Fails unless the frame holds exactly the given fragment class, then reads the text of its
     * view, which ResultFragment makes a bare TextView.
     */
    private static String frameText(ResultActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.activity_result_frame_layout);
        assertEquals(type, fragment.getClass());
        return ((TextView) fragment.getView()).getText().toString();
    }

    private static String title(ResultActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    private static boolean saveVisible(ResultActivity activity) {
        // A fresh menu run through create and then prepare gives the Save item's visibility for
        // the activity's current state.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.save).isVisible();
    }

    /** Checks that only tab i is selected and visible, and that its page was loaded with the code. */
    private static void assertTab(ResultActivity activity, int i, String code) {
        // For index i = 2, tab 2 must have the selected text and background colors and a visible
        // web view, while tabs 0, 1, 3 and 4 must have the unselected colors and a GONE web view.
        for (int j = 0; j < TABS.length; j++) {
            Button tab = activity.findViewById(TABS[j]);
            int text = activity.getColor(i == j ? R.color.walmartblue : R.color.walmartwhite);
            int background = activity.getColor(i == j ? R.color.walmartyellow : R.color.walmartblue);
            assertEquals(text, tab.getCurrentTextColor());
            assertEquals(background, ((ColorDrawable) tab.getBackground()).getColor());
            assertEquals(i == j ? View.VISIBLE : View.GONE, activity.findViewById(WEB_VIEWS[j]).getVisibility());
        }
        WebView page = activity.findViewById(WEB_VIEWS[i]);
        // The selected page must have loaded the prefix, its path and #code, and shareUrl must
        // hold that same URL.
        assertEquals(PAGES + PAGE_PATHS[i] + "#" + code, shadowOf(page).getLastLoadedUrl());
        assertEquals(shadowOf(page).getLastLoadedUrl(), activity.shareUrl);
    }

    @Test
    public void showsAScannedCode() throws Exception {
        ResultActivity activity = scan(LINK, BarcodeFormat.QR_CODE);

        // The title is the zxing parsed type name: URI for a link.
        assertEquals("URI", title(activity));
        assertEquals(LINK, frameText(activity, UriFragment.class));
        assertTab(activity, 0, LINK);
        // A fresh scan has not been saved yet, so Save is shown.
        assertTrue(saveVisible(activity));

        String qrImageUrl = new ViewModelProvider(activity).get(ResultViewModel.class).qrImageUrl;
        String prefix = "data:image/png;base64,";
        assertTrue(qrImageUrl.startsWith(prefix));
        // Decodes the data URL's base64 into a PNG and reads it back with zxing's QR reader,
        // proving the image encodes the scanned text.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(qrImageUrl.substring(prefix.length()))));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        assertEquals(LINK, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void showsASavedCode() {
        // A UPC_A history item must come back as a product, and because it is already saved, Save
        // is hidden.
        ResultActivity.startFromHistoryItem(caller, new HistoryItem("036000291452", "UPC_A", 1L));
        ResultActivity activity = launch();

        assertEquals("PRODUCT", title(activity));
        assertEquals("036000291452", frameText(activity, ProductFragment.class));
        assertTab(activity, 0, "036000291452");
        assertFalse(saveVisible(activity));
    }

    @Test
    public void finishesWhenNothingIsPending() {
        // A null history item leaves nothing to show: the screen must toast the load error and
        // finish.
        ResultActivity.startFromHistoryItem(caller, null);
        ResultActivity activity = launch();

        assertEquals(app.getString(R.string.activity_result_toast_error_cant_load), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Restored with saved state after the process was killed: a fresh view model and nothing pending.
        ResultActivity.startFromScanResult(caller, new BarcodeResult(new Result(LINK, null, null, BarcodeFormat.QR_CODE), null));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Bundle saved = new Bundle();
        // Saves the state of a fully set-up screen so it can be restored below.
        Robolectric.buildActivity(ResultActivity.class, intent).setup().saveInstanceState(saved);
        // The intent this start produces is never read; only its effect on what is pending
        // matters.
        ResultActivity.startFromHistoryItem(caller, null);
        // Clears toasts so the assertion below can only see one made by the restored screen.
        ShadowToast.reset();
        // A new controller on the same intent gets a fresh view model, as after process death, and
        // creates the activity from the saved bundle.
        activity = Robolectric.buildActivity(ResultActivity.class, intent).create(saved).get();

        assertEquals(app.getString(R.string.activity_result_toast_error_cant_load), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachStoreTabShowsItsOwnPage() {
        ResultActivity activity = scan("036000291452", BarcodeFormat.UPC_A);
        // Clicks from the last tab down, so every click moves the selection away from the tab that
        // was selected before it.
        for (int i = TABS.length - 1; i >= 0; i--) {
            activity.findViewById(TABS[i]).performClick();
            assertTab(activity, i, "036000291452");
        }
    }

    @Test
    public void browserOpensThePageOfTheVisibleTab() {
        ResultActivity activity = scan("036000291452", BarcodeFormat.UPC_A);
        // Selects tab 3; the browser button must then open exactly that tab's page for the code.
        activity.findViewById(R.id.buttonAmazon).performClick();
        activity.findViewById(R.id.btnBrowser).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(PAGES + "amazon.html#036000291452", intent.getDataString());
    }

    /**
     * Scans the text, checks the fragment type and its shown text, clicks Proceed, and returns the
     * next intent the activity started, or null if it started none.
     */
    private Intent proceed(String text, BarcodeFormat format, Class<? extends Fragment> type, String shown) {
        ResultActivity activity = scan(text, format);
        assertEquals(shown, frameText(activity, type));
        activity.findViewById(R.id.btnProceed).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void proceedAddsAContact() {
        // zxing shows the MECARD name Doe,John as John Doe and joins the fields with newlines; the
        // intent must carry one name, one phone number and one e-mail.
        Intent intent = proceed("MECARD:N:Doe,John;TEL:5551234567;EMAIL:john@example.com;;", BarcodeFormat.QR_CODE,
                AddressBookFragment.class, "John Doe\n5551234567\njohn@example.com");
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, intent.getData());
        assertEquals("John Doe", intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("5551234567", intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("john@example.com", intent.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
    }

    @Test
    public void proceedWritesAnEmail() {
        // The subject and body query parameters must move into extras, leaving only the address in
        // the mailto data.
        Intent intent = proceed("mailto:ann@example.com?subject=Hi&body=Hello", BarcodeFormat.QR_CODE,
                EmailFragment.class, "ann@example.com\nHi\nHello");
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:ann@example.com", intent.getDataString());
        assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void proceedSearchesAProductAndOtherText() {
        Intent intent = proceed("036000291452", BarcodeFormat.UPC_A, ProductFragment.class, "036000291452");
        assertEquals(Intent.ACTION_WEB_SEARCH, intent.getAction());
        // query is the value of SearchManager.QUERY, the key that searchWeb fills.
        assertEquals("036000291452", intent.getStringExtra("query"));

        // Plain text in a QR format parses to no special type and lands in GenericFragment.
        intent = proceed("green tea", BarcodeFormat.QR_CODE, GenericFragment.class, "green tea");
        assertEquals(Intent.ACTION_WEB_SEARCH, intent.getAction());
        assertEquals("green tea", intent.getStringExtra("query"));
    }

    @Test
    public void proceedOpensLinksPlacesAndNumbers() {
        Intent intent = proceed(LINK, BarcodeFormat.QR_CODE, UriFragment.class, LINK);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LINK, intent.getDataString());

        // The shown text formats the coordinates as 40.7, -74.0, while the started intent keeps
        // the original geo URI.
        intent = proceed("geo:40.7,-74.0", BarcodeFormat.QR_CODE, GeoFragment.class, "40.7, -74.0");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("geo:40.7,-74.0", intent.getDataString());

        // A tel URI must start ACTION_DIAL, not a call, with the URI unchanged.
        intent = proceed("tel:+15551234567", BarcodeFormat.QR_CODE, TelFragment.class, "+15551234567");
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:+15551234567", intent.getDataString());
    }

    @Test
    public void proceedWritesAnSms() {
        // smsto:number:body splits into number and body; the data keeps only smsto and the number,
        // and the body goes to sms_body.
        Intent intent = proceed("smsto:+15551234567:Hello there", BarcodeFormat.QR_CODE, SmsFragment.class, "+15551234567\nHello there");
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:+15551234567", intent.getDataString());
        assertEquals("Hello there", intent.getStringExtra("sms_body"));
    }

    @Test
    public void proceedSuggestsTheWifiNetwork() {
        // The shown text lists the SSID, type, password and hidden flag. WifiFragment starts no
        // activity, so the returned intent is ignored and the suggestion is read from the Wi-Fi
        // service instead.
        proceed("WIFI:S:HomeNet;T:WPA;P:secret123;;", BarcodeFormat.QR_CODE, WifiFragment.class, "HomeNet\nWPA\nsecret123\nfalse");
        List<WifiNetworkSuggestion> suggestions = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getNetworkSuggestions();
        assertEquals(1, suggestions.size());
        assertEquals("HomeNet", suggestions.get(0).getSsid());
        // T:WPA starts with WPA, so the password must arrive as the passphrase.
        assertEquals("secret123", suggestions.get(0).getPassphrase());
    }

    @Test
    public void shareOffersTheCodeAsText() {
        ResultActivity activity = scan("036000291452", BarcodeFormat.UPC_A);
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share must wrap a text/plain ACTION_SEND in a chooser; contains allows extra text around
        // the code.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("036000291452"));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        ResultActivity activity = scan(LINK, BarcodeFormat.QR_CODE);
        shadowOf(activity).clickMenuItem(R.id.copy);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must hold the link exactly, and a copied toast must follow.
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.content_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveStoresTheCodeAndHidesSave() {
        ResultActivity activity = scan("036000291452", BarcodeFormat.UPC_A);
        shadowOf(activity).clickMenuItem(R.id.save);

        // Saving must show a toast, hide Save, and write exactly one row with the text and the
        // format name.
        assertEquals(app.getString(R.string.activity_result_toast_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(saveVisible(activity));
        // androidx keeps the first Application it sees for every AndroidViewModel of the JVM, so the
        // database is the one of the view model's Application, not of this test's.
        Application vmApp = new ViewModelProvider(activity).get(ResultViewModel.class).getApplication();
        try (Cursor rows = new HistoryDatabase(vmApp).getReadableDatabase().rawQuery("SELECT text, format FROM history", null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("036000291452", rows.getString(0));
            assertEquals("UPC_A", rows.getString(1));
        }
    }

    @Test
    public void keepsTheResultWhenRecreated() {
        ResultActivity.startFromScanResult(caller, new BarcodeResult(new Result(LINK, null, null, BarcodeFormat.QR_CODE), null));
        // recreate destroys the set-up activity and builds a new one in the same view model store,
        // so the new fragment must refill its result from the view model.
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().recreate().get();
        // Runs the work posted to the main looper during recreation before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("URI", title(activity));
        assertEquals(LINK, frameText(activity, UriFragment.class));
    }

    @Test
    public void upActsAsBack() {
        ResultActivity activity = scan(LINK, BarcodeFormat.QR_CODE);
        // The home, or up, item must finish the screen rather than navigate elsewhere.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstResultScreenClicksWalmartAgainOnce() {
        ResultActivity first = scan(LINK, BarcodeFormat.QR_CODE);
        first.findViewById(R.id.buttonEbay).performClick();
        // After clicking tab 2, tab 2 is still selected 3900 ms later; 100 ms more, 4000 in all,
        // and tab 0 is selected again.
        ShadowLooper.idleMainLooper(3900, MILLISECONDS);
        assertTab(first, 2, LINK);
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertTab(first, 0, LINK);

        // A second screen started in the same test stays on tab 2 for the full 4000 ms, so the
        // switch back happens only once.
        ResultActivity second = scan(LINK, BarcodeFormat.QR_CODE);
        second.findViewById(R.id.buttonEbay).performClick();
        ShadowLooper.idleMainLooper(4000, MILLISECONDS);
        assertTab(second, 2, LINK);
    }
}

/*
 * Both entry points, a fresh scan and a stored history item, run through load. It stores the
 * HistoryItem and the saved flag, rebuilds the zxing ParsedResult from the item's text and format,
 * and renders the text as a QR PNG data URL. save inserts the item into HistoryDatabase. Callers
 * read the public fields directly after a load; before one they are null or false.
 */
package com.welrano.walmartpricecheckapp.ui.viewmodels;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.lifecycle.AndroidViewModel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.welrano.walmartpricecheckapp.database.HistoryDatabase;
import com.welrano.walmartpricecheckapp.database.HistoryItem;

import java.io.ByteArrayOutputStream;

/**
 * Holds the result that ResultActivity shows, so that it outlives a recreation of the activity.
 */
public class ResultViewModel extends AndroidViewModel {
    private static final int QR_SIZE = 400;

    public ParsedResult scanResult;
    /** What Save stores. */
    public HistoryItem historyItem;
    /** A data: URL of a PNG of the code's content as a QR code, made here, for Glide. */
    public String qrImageUrl;
    public boolean saved;

    public ResultViewModel(Application application) {
        super(application);
    }

    public void loadScanResult(BarcodeResult barcodeResult) {
        Result result = barcodeResult.getResult();
        load(new HistoryItem(result.getText(), result.getBarcodeFormat().name(), result.getTimestamp()), false);
    }

    public void loadHistoryItem(HistoryItem item) {
        load(item, true);
    }

    public void save(HistoryItem item) {
        new HistoryDatabase(getApplication()).insert(item);
        saved = true;
    }

    private void load(HistoryItem item, boolean saved) {
        historyItem = item;
        this.saved = saved;
        // The Result is rebuilt with no raw bytes or points, so parsing depends only on text and
        // format; a format name that BarcodeFormat does not know throws IllegalArgumentException.
        scanResult = ResultParser.parseResult(new Result(item.text, null, null, BarcodeFormat.valueOf(item.format), item.timestamp));
        try {
            Bitmap bitmap = new BarcodeEncoder().encodeBitmap(item.text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            // NO_WRAP keeps the base64 on one line, since Android's default flags insert line
            // breaks that would split the URL.
            qrImageUrl = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        } catch (WriterException e) {
            // When the text cannot be encoded as a QR code, callers get null and must skip the
            // image.
            qrImageUrl = null;
        }
    }
}

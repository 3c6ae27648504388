/*
 * Immutable record of a code's text, format name and scan timestamp; ResultViewModel builds it
 * from a scan or from history, and HistoryDatabase stores it.
 */
package com.welrano.walmartpricecheckapp.database;

/**
 * One saved code: what it takes to parse it again, and when it was scanned.
 */
public class HistoryItem {
    public final String text;
    /** The name of the zxing BarcodeFormat. */
    public final String format;
    public final long timestamp;

    public HistoryItem(String text, String format, long timestamp) {
        this.text = text;
        this.format = format;
        this.timestamp = timestamp;
    }
}

/*
 * Turns a scanned Wi-Fi code into a network suggestion for the system Wi-Fi service; no activity
 * is started.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;

import com.google.zxing.client.result.WifiParsedResult;

import java.util.Collections;

/** A Wi-Fi network: proceeding suggests it to the system, which then joins it. */
public class WifiFragment extends ResultFragment {
    @Override
    public void proceed(Context context) {
        WifiParsedResult wifi = (WifiParsedResult) scanResult;
        WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder().setSsid(wifi.getSsid());
        // Only encryption names starting with WPA get the password, as a WPA2 passphrase; any
        // other type, for example WEP or an open network, is suggested with the SSID alone.
        if (wifi.getNetworkEncryption().startsWith("WPA")) {
            builder.setWpa2Passphrase(wifi.getPassword());
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.addNetworkSuggestions(Collections.singletonList(builder.build()));
    }
}

/*
 * Opens the system contact editor prefilled from a scanned contact. proceed maps the contact's
 * names, phone numbers and e-mails onto ContactsContract insert extras through putExtras, which
 * pairs each value with a key in order.
 */
package com.welrano.walmartpricecheckapp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents.Insert;

import com.google.zxing.client.result.AddressBookParsedResult;

/** A contact (MECARD, vCard): proceeding adds it to the contacts. */
public class AddressBookFragment extends ResultFragment {
    private static final String[] PHONE_KEYS = {Insert.PHONE, Insert.SECONDARY_PHONE, Insert.TERTIARY_PHONE};
    private static final String[] EMAIL_KEYS = {Insert.EMAIL, Insert.SECONDARY_EMAIL, Insert.TERTIARY_EMAIL};

    @Override
    public void proceed(Context context) {
        AddressBookParsedResult contact = (AddressBookParsedResult) scanResult;
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        putExtras(intent, new String[]{Insert.NAME}, contact.getNames());
        putExtras(intent, PHONE_KEYS, contact.getPhoneNumbers());
        putExtras(intent, EMAIL_KEYS, contact.getEmails());
        context.startActivity(intent);
    }

    /**
     * Pairs keys[i] with values[i] and stops at the shorter array, so four phone numbers fill only
     * the three phone keys and every name after the first is dropped; a null values array adds
     * nothing.
     */
    private static void putExtras(Intent intent, String[] keys, String[] values) {
        for (int i = 0; values != null && i < values.length && i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
    }
}

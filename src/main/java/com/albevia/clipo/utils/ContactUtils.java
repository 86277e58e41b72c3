/*
 * Finds the device contact that owns a phone number. The first lookup made with READ_CONTACTS
 * granted reads all contacts into a static map, keyed by numbers with spaces, dashes and plus
 * signs removed. That map is never rebuilt. Lookups return null without the permission or when no
 * key matches.
 */
package com.albevia.clipo.utils;

import android.app.Activity;

import com.github.albevia.starter.util.PermissionManager;
import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.Contacts;
import com.github.tamir7.contacts.PhoneNumber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactUtils {

    private static boolean hasPermissions(Activity activity) {
        return new PermissionManager(activity,
                new String[] { android.Manifest.permission.READ_CONTACTS })
                .hasAllPermissions();
    }

    public static Contact findContact(Activity activity, String phoneNumber) {
        // The permission is checked on every call, before the cache is touched, so no contact
        // query runs without it.
        if (!hasPermissions(activity)) {
            // we cannot access
            return null;
        }

        if (contactsCache == null) {
            loadCache();
        }

        Contact contact = null;
        phoneNumber = getSearchablePhoneNumber(phoneNumber);
        if (contactsCache.containsKey(phoneNumber)) {
            contact = contactsCache.get(phoneNumber);
        }

        return contact;
    }

    private static void loadCache() {
        contactsCache = new HashMap<String, Contact>();
        List<Contact> contacts = Contacts.getQuery().find();
        for (Contact contact : contacts) {
            List<PhoneNumber> phoneNumbers = contact.getPhoneNumbers();
            if (phoneNumbers == null) {
                continue;
            }

            for (PhoneNumber _phoneNumberObject : phoneNumbers) {
                String _phoneNumber = _phoneNumberObject.getNumber();
                if (_phoneNumber == null) {
                    continue;
                }


                // Keys are normalized exactly like queries; when two contacts share a normalized
                // number, the later one replaces the earlier.
                _phoneNumber = getSearchablePhoneNumber(_phoneNumber);
                contactsCache.put(_phoneNumber, contact);
            }
        }
    }

    private static String getSearchablePhoneNumber(String phoneNumber) {
        // Other characters stay, so "+1 555-0100" becomes "15550100" but "(555) 0100" becomes
        // "(555)0100".
        phoneNumber = phoneNumber.replace(" ", "");
        phoneNumber = phoneNumber.replace("-", "");
        phoneNumber = phoneNumber.replace("+", "");
        return phoneNumber;
    }

    private static Map<String, Contact> contactsCache;
}

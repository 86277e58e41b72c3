// Replacement for tamir7 Contacts' Query (com.github.tamir7.contacts), which no registry serves:
// find() reads the contacts' phone numbers from ContactsContract through the ContentResolver and
// gives one Contact, with its display name, per contact that has any.
package com.github.tamir7.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

  private final Context context;

  Query(Context context) {
    this.context = context;
  }

  public List<Contact> find() {
    Map<Long, Contact> contacts = new LinkedHashMap<>();
    try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
        new String[] {Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME}, null, null, Phone.CONTACT_ID)) {
      while (cursor != null && cursor.moveToNext()) {
        long id = cursor.getLong(0);
        Contact contact = contacts.get(id);
        if (contact == null) {
          contact = new Contact(cursor.getString(2));
          contacts.put(id, contact);
        }
        contact.phoneNumbers.add(new PhoneNumber(cursor.getString(1)));
      }
    }
    return new ArrayList<>(contacts.values());
  }
}

// Replacement for tamir7 Contacts' Contact (com.github.tamir7.contacts), which no registry serves:
// one contact of the device, with its display name and phone numbers (see Query).
package com.github.tamir7.contacts;

import java.util.ArrayList;
import java.util.List;

public class Contact {

  final List<PhoneNumber> phoneNumbers = new ArrayList<>();
  private final String displayName;

  Contact(String displayName) {
    this.displayName = displayName;
  }

  public String getDisplayName() {
    return displayName;
  }

  public List<PhoneNumber> getPhoneNumbers() {
    return phoneNumbers;
  }
}

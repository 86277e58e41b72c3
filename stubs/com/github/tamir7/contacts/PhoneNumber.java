// Replacement for tamir7 Contacts' PhoneNumber (com.github.tamir7.contacts), which no registry
// serves: one phone number of a Contact, as the device's contacts store it.
package com.github.tamir7.contacts;

public class PhoneNumber {

  private final String number;

  PhoneNumber(String number) {
    this.number = number;
  }

  public String getNumber() {
    return number;
  }
}

// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database), which no registry
// serves: a stored value, read back into a bean by getValue(Class) (see BeanMapper).
package com.google.firebase.database;

public class DataSnapshot {

  private final Object value;

  DataSnapshot(Object value) {
    this.value = value;
  }

  public <T> T getValue(Class<T> valueType) {
    return BeanMapper.fromStored(value, valueType);
  }
}

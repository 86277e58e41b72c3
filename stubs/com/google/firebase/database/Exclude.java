// Stand-in for Firebase Realtime Database's @Exclude (firebase-database), which no registry
// serves: a field or getter marked with it is not stored by DatabaseReference.setValue.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}

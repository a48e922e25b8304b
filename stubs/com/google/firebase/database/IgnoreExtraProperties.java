/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: an
 * in-memory tree held by this process (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose unknown stored keys are ignored when read; Gson ignores them anyway.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}

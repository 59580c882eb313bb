package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database: names the type that a snapshot's value is read as. */
public abstract class GenericTypeIndicator<T> {
}

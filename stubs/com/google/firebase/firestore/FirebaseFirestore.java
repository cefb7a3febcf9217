package com.google.firebase.firestore;

/**
 * Stand-in for the Firestore client, which Maven Central does not serve: the library only passes
 * it on into snapshots.
 */
public final class FirebaseFirestore {
}

// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

/** The database: one per process, in memory, empty at start. */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    final Engine engine = new Engine(this);

    private FirebaseFirestore() {
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    @NonNull
    public DocumentReference document(@NonNull String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    @NonNull
    public Query collectionGroup(@NonNull String collectionId) {
        return Query.collectionGroup(this, collectionId);
    }
}

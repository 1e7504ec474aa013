// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}

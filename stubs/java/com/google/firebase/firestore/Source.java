// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

/** Where get() reads from; the stand-in has a single in-memory store, so all three read the same data. */
public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}

// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

/** Whether metadata-only changes raise snapshot events; the stand-in has none, so both act alike. */
public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}

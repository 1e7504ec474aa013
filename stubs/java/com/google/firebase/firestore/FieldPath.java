// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A path to a field inside a document (segments of nested maps), or the document's id. */
public final class FieldPath {
    private static final FieldPath DOCUMENT_ID = new FieldPath(Collections.singletonList("__name__"));

    final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));
    }

    @NonNull
    public static FieldPath of(@NonNull String... fieldNames) {
        if (fieldNames.length == 0) {
            throw new IllegalArgumentException("Invalid field path. Provided path must not be empty.");
        }
        for (String name : fieldNames) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("Invalid field name in FieldPath.of(): an empty field name");
            }
        }
        return new FieldPath(Arrays.asList(fieldNames));
    }

    @NonNull
    public static FieldPath documentId() {
        return DOCUMENT_ID;
    }

    /** A dotted path as update(), get() and the where/orderBy methods take it: "a.b" is field b of map a. */
    static FieldPath fromDotSeparatedPath(@NonNull String path) {
        // Only the dots are checked here. The SDK also rejects a dotted path that contains any of
        // ~ * / [ ], and asks for FieldPath.of() instead, so such names pass in this stub.
        if (path.isEmpty() || path.startsWith(".") || path.endsWith(".") || path.contains("..")) {
            throw new IllegalArgumentException("Invalid field path (" + path
                    + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
        }
        return new FieldPath(Arrays.asList(path.split("\\.")));
    }

    boolean isDocumentId() {
        return this == DOCUMENT_ID || equals(DOCUMENT_ID);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FieldPath && segments.equals(((FieldPath) other).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return String.join(".", segments);
    }
}

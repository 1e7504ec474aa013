// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Sentinels for set()/update(): the engine applies them to the stored document when the write is made. */
public class FieldValue {
    enum Kind { DELETE, SERVER_TIMESTAMP, ARRAY_UNION, ARRAY_REMOVE, INCREMENT }

    final Kind kind;
    final List<Object> elements;
    final Number operand;

    private FieldValue(Kind kind, List<Object> elements, Number operand) {
        this.kind = kind;
        this.elements = elements;
        this.operand = operand;
    }

    @NonNull
    public static FieldValue delete() {
        return new FieldValue(Kind.DELETE, Collections.emptyList(), null);
    }

    @NonNull
    public static FieldValue serverTimestamp() {
        return new FieldValue(Kind.SERVER_TIMESTAMP, Collections.emptyList(), null);
    }

    @NonNull
    public static FieldValue arrayUnion(@NonNull Object... elements) {
        // The elements are converted when the sentinel is made, so an unsupported value throws
        // here. The SDK keeps them and converts them only when the write is parsed.
        return new FieldValue(Kind.ARRAY_UNION, Mapper.serializeList(Arrays.asList(elements)), null);
    }

    @NonNull
    public static FieldValue arrayRemove(@NonNull Object... elements) {
        return new FieldValue(Kind.ARRAY_REMOVE, Mapper.serializeList(Arrays.asList(elements)), null);
    }

    @NonNull
    public static FieldValue increment(long l) {
        return new FieldValue(Kind.INCREMENT, Collections.emptyList(), l);
    }

    @NonNull
    public static FieldValue increment(double l) {
        return new FieldValue(Kind.INCREMENT, Collections.emptyList(), l);
    }
}

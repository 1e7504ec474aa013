/*
 * Wraps any Java value, null included, and compares by it: Objects.equals and Objects.hashCode
 * make two wrappers of null equal, and toString prints "null" for one.
 */
package proto;

import java.util.Objects;

/** One field value of a document (Firestore's Value message), held as a plain Java value. */
public final class Document {
    private final Object value;

    public Document(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Document && Objects.equals(value, ((Document) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

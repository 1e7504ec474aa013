/*
 * Keeps a document's fields in a private HashMap copied from the constructor's map, so later
 * changes to the caller's map never reach it. get reads one field, and setAll adds fields or
 * overwrites equal paths. clone copies the map again, so the copy and the original then change
 * independently, though the Document values inside are shared.
 */
package model;

import com.google.firebase.firestore.FieldPath;

import proto.Document;

import java.util.HashMap;
import java.util.Map;

/** The data of a document: its field values by field path. */
public final class FieldValue {
    private final Map<FieldPath, Document> fields;

    public FieldValue(Map<FieldPath, Document> fields) {
        this.fields = new HashMap<>(fields);
    }

    /** The value at path, or null when there is none. */
    public Document get(FieldPath path) {
        return fields.get(path);
    }

    /** Sets every field of data, keeping the others. */
    public void setAll(Map<FieldPath, Document> data) {
        fields.putAll(data);
    }

    @Override
    public FieldValue clone() {
        return new FieldValue(fields);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FieldValue && fields.equals(((FieldValue) other).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}

// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.Map;

/** A document as it was when read: its path and its fields (null data: the document does not exist). */
public class DocumentSnapshot {
    private final FirebaseFirestore firestore;
    final String path;
    final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    @NonNull
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) Mapper.copy(data);
    }

    public boolean contains(@NonNull String field) {
        return contains(FieldPath.fromDotSeparatedPath(field));
    }

    public boolean contains(@NonNull FieldPath fieldPath) {
        return data != null && Engine.get(data, fieldPath.segments) != Engine.MISSING;
    }

    @Nullable
    public Object get(@NonNull String field) {
        return get(FieldPath.fromDotSeparatedPath(field));
    }

    @Nullable
    public Object get(@NonNull FieldPath fieldPath) {
        if (data == null) {
            return null;
        }
        if (fieldPath.isDocumentId()) {
            return getReference();
        }
        Object value = Engine.get(data, fieldPath.segments);
        return value == Engine.MISSING ? null : Mapper.copy(value);
    }

    @Nullable
    public <T> T get(@NonNull String field, @NonNull Class<T> valueType) {
        Object value = get(field);
        return value == null ? null : valueType.cast(Mapper.convert(value, valueType, field));
    }

    @Nullable
    public String getString(@NonNull String field) {
        return typed(field, String.class);
    }

    @Nullable
    public Long getLong(@NonNull String field) {
        Number value = typed(field, Number.class);
        return value == null ? null : value.longValue();
    }

    @Nullable
    public Double getDouble(@NonNull String field) {
        Number value = typed(field, Number.class);
        return value == null ? null : value.doubleValue();
    }

    @Nullable
    public Boolean getBoolean(@NonNull String field) {
        return typed(field, Boolean.class);
    }

    @Nullable
    public Date getDate(@NonNull String field) {
        Timestamp value = getTimestamp(field);
        return value == null ? null : value.toDate();
    }

    @Nullable
    public Timestamp getTimestamp(@NonNull String field) {
        return typed(field, Timestamp.class);
    }

    @Nullable
    public DocumentReference getDocumentReference(@NonNull String field) {
        return typed(field, DocumentReference.class);
    }

    private <T> T typed(String field, Class<T> type) {
        Object value = get(field);
        if (value != null && !type.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        }
        return type.cast(value);
    }

    @Nullable
    public <T> T toObject(@NonNull Class<T> valueType) {
        return data == null ? null : Mapper.toObject(data, valueType);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DocumentSnapshot)) {
            return false;
        }
        DocumentSnapshot that = (DocumentSnapshot) other;
        // Only the path and the fields are compared here; the SDK's equals also compares the
        // Firestore instance and the snapshot metadata.
        return path.equals(that.path) && (data == null ? that.data == null : data.equals(that.data));
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + (data == null ? 0 : data.hashCode());
    }

    @NonNull
    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + path + ", data=" + data + "}";
    }
}

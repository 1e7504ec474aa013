// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** The address of one document ("collection/id/collection/id ..."); reads and writes go to the engine. */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = Engine.checkPath(path, true);
    }

    @NonNull
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @NonNull
    public CollectionReference getParent() {
        return new CollectionReference(firestore, path.substring(0, path.lastIndexOf('/')));
    }

    @NonNull
    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        if (collectionPath == null) {
            throw new NullPointerException("Provided collection path must not be null.");
        }
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return Engine.completed(firestore.engine.read(path), null);
    }

    @NonNull
    public Task<DocumentSnapshot> get(@NonNull Source source) {
        // The source is ignored and every read comes from the one in-memory store, while the SDK
        // reads only its local cache for Source.CACHE and only the server for Source.SERVER.
        return get();
    }

    @NonNull
    public Task<Void> set(@NonNull Object data) {
        return write(Engine.SET, data, null);
    }

    @NonNull
    public Task<Void> set(@NonNull Object data, @NonNull SetOptions options) {
        return write(Engine.MERGE, data, options.fieldMask);
    }

    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        Map<FieldPath, Object> updates = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            updates.put(FieldPath.fromDotSeparatedPath(e.getKey()), Mapper.serialize(e.getValue()));
        }
        return applyUpdates(updates);
    }

    @NonNull
    public Task<Void> update(@NonNull String field, @Nullable Object value, Object... moreFieldsAndValues) {
        return applyUpdates(pairs(FieldPath.fromDotSeparatedPath(field), value, moreFieldsAndValues));
    }

    @NonNull
    public Task<Void> update(@NonNull FieldPath fieldPath, @Nullable Object value, Object... moreFieldsAndValues) {
        return applyUpdates(pairs(fieldPath, value, moreFieldsAndValues));
    }

    private static Map<FieldPath, Object> pairs(FieldPath field, Object value, Object[] more) {
        if (more.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of "
                    + "arguments that alternate between field names and values");
        }
        Map<FieldPath, Object> updates = new LinkedHashMap<>();
        updates.put(field, Mapper.serialize(value));
        for (int i = 0; i < more.length; i += 2) {
            Object key = more[i];
            FieldPath path = key instanceof FieldPath ? (FieldPath) key : FieldPath.fromDotSeparatedPath((String) key);
            updates.put(path, Mapper.serialize(more[i + 1]));
        }
        return updates;
    }

    private Task<Void> applyUpdates(Map<FieldPath, Object> updates) {
        return firestore.engine.commit(Collections.singletonList(
                new Engine.Write(path, Engine.UPDATE, null, null, updates)), null);
    }

    @NonNull
    public Task<Void> delete() {
        return firestore.engine.commit(Collections.singletonList(
                new Engine.Write(path, Engine.DELETE, null, null, null)), null);
    }

    @SuppressWarnings("unchecked")
    Task<Void> write(int kind, Object data, java.util.List<FieldPath> mask) {
        if (data == null) {
            throw new NullPointerException("Provided data must not be null.");
        }
        Object fields = Mapper.serialize(data);
        if (!(fields instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was "
                    + data.getClass().getName());
        }
        return firestore.engine.commit(Collections.singletonList(
                new Engine.Write(path, kind, (Map<String, Object>) fields, mask, null)), null);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(Engine.MAIN, MetadataChanges.EXCLUDE, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Executor executor, @NonNull EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(executor, MetadataChanges.EXCLUDE, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Activity activity, @NonNull EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(activity, MetadataChanges.EXCLUDE, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull MetadataChanges metadataChanges,
                                                    @NonNull EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(Engine.MAIN, metadataChanges, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Executor executor, @NonNull MetadataChanges metadataChanges,
                                                    @NonNull EventListener<DocumentSnapshot> listener) {
        // The metadataChanges argument is ignored, so events fire only when the document's fields
        // change; the SDK with MetadataChanges.INCLUDE also fires when only the snapshot metadata
        // changes.
        return firestore.engine.listen(path, executor, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Activity activity, @NonNull MetadataChanges metadataChanges,
                                                    @NonNull EventListener<DocumentSnapshot> listener) {
        // metadataChanges is ignored here too, unlike the SDK.
        return Engine.scopedTo(activity, firestore.engine.listen(path, Engine.MAIN, listener));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && path.equals(((DocumentReference) other).path)
                && firestore == ((DocumentReference) other).firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "DocumentReference{" + path + "}";
    }
}

// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/** An immutable query over one collection (or, for collectionGroup, over every collection of one name):
 * filters, order, cursors and limit. The engine evaluates it against the stored documents. */
public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private final FirebaseFirestore firestore;
    final String parentPath; // the collection's path, or null for a collection-group query
    final String groupId;    // the collection id of a collection-group query, else null
    final List<Engine.Filter> filters;
    final List<Engine.Order> orders;
    final long limit;        // -1: no limit
    final boolean limitToLast;
    final Engine.Bound start;
    final Engine.Bound end;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, null, Collections.emptyList(), Collections.emptyList(), -1, false, null, null);
    }

    private Query(FirebaseFirestore firestore, String parentPath, String groupId, List<Engine.Filter> filters,
                  List<Engine.Order> orders, long limit, boolean limitToLast, Engine.Bound start, Engine.Bound end) {
        this.firestore = firestore;
        this.parentPath = parentPath;
        this.groupId = groupId;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.limitToLast = limitToLast;
        this.start = start;
        this.end = end;
    }

    static Query collectionGroup(FirebaseFirestore firestore, String collectionId) {
        if (collectionId == null || collectionId.isEmpty() || collectionId.contains("/")) {
            throw new IllegalArgumentException("Invalid collectionId '" + collectionId
                    + "'. Collection IDs must not be empty or contain a '/'.");
        }
        return new Query(firestore, null, collectionId, Collections.emptyList(), Collections.emptyList(), -1, false,
                null, null);
    }

    @NonNull
    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    // ---- filters ----

    @NonNull public Query whereEqualTo(@NonNull String field, @Nullable Object value) { return where(path(field), "==", value); }
    @NonNull public Query whereEqualTo(@NonNull FieldPath fieldPath, @Nullable Object value) { return where(fieldPath, "==", value); }
    @NonNull public Query whereNotEqualTo(@NonNull String field, @Nullable Object value) { return where(path(field), "!=", value); }
    @NonNull public Query whereNotEqualTo(@NonNull FieldPath fieldPath, @Nullable Object value) { return where(fieldPath, "!=", value); }
    @NonNull public Query whereLessThan(@NonNull String field, @NonNull Object value) { return where(path(field), "<", value); }
    @NonNull public Query whereLessThan(@NonNull FieldPath fieldPath, @NonNull Object value) { return where(fieldPath, "<", value); }
    @NonNull public Query whereLessThanOrEqualTo(@NonNull String field, @NonNull Object value) { return where(path(field), "<=", value); }
    @NonNull public Query whereLessThanOrEqualTo(@NonNull FieldPath fieldPath, @NonNull Object value) { return where(fieldPath, "<=", value); }
    @NonNull public Query whereGreaterThan(@NonNull String field, @NonNull Object value) { return where(path(field), ">", value); }
    @NonNull public Query whereGreaterThan(@NonNull FieldPath fieldPath, @NonNull Object value) { return where(fieldPath, ">", value); }
    @NonNull public Query whereGreaterThanOrEqualTo(@NonNull String field, @NonNull Object value) { return where(path(field), ">=", value); }
    @NonNull public Query whereGreaterThanOrEqualTo(@NonNull FieldPath fieldPath, @NonNull Object value) { return where(fieldPath, ">=", value); }
    @NonNull public Query whereArrayContains(@NonNull String field, @NonNull Object value) { return where(path(field), "array-contains", value); }
    @NonNull public Query whereArrayContains(@NonNull FieldPath fieldPath, @NonNull Object value) { return where(fieldPath, "array-contains", value); }
    @NonNull public Query whereArrayContainsAny(@NonNull String field, @NonNull List<? extends Object> values) { return where(path(field), "array-contains-any", values); }
    @NonNull public Query whereArrayContainsAny(@NonNull FieldPath fieldPath, @NonNull List<? extends Object> values) { return where(fieldPath, "array-contains-any", values); }
    @NonNull public Query whereIn(@NonNull String field, @NonNull List<? extends Object> values) { return where(path(field), "in", values); }
    @NonNull public Query whereIn(@NonNull FieldPath fieldPath, @NonNull List<? extends Object> values) { return where(fieldPath, "in", values); }
    @NonNull public Query whereNotIn(@NonNull String field, @NonNull List<? extends Object> values) { return where(path(field), "not-in", values); }
    @NonNull public Query whereNotIn(@NonNull FieldPath fieldPath, @NonNull List<? extends Object> values) { return where(fieldPath, "not-in", values); }

    private static FieldPath path(String field) {
        if (field == null) {
            throw new NullPointerException("Provided field path must not be null.");
        }
        return FieldPath.fromDotSeparatedPath(field);
    }

    private Query where(FieldPath field, String op, Object value) {
        Object normalized;
        if (op.equals("in") || op.equals("not-in") || op.equals("array-contains-any")) {
            if (!(value instanceof List) || ((List<?>) value).isEmpty() || ((List<?>) value).size() > 30) {
                throw new IllegalArgumentException("Invalid Query. A non-empty array of at most 30 values is required for '"
                        + op + "' filters.");
            }
            List<Object> values = new ArrayList<>();
            for (Object element : (List<?>) value) {
                values.add(field.isDocumentId() ? documentKey(element) : Mapper.serialize(element));
            }
            normalized = values;
        } else {
            normalized = field.isDocumentId() ? documentKey(value) : Mapper.serialize(value);
        }
        List<Engine.Filter> more = new ArrayList<>(filters);
        more.add(new Engine.Filter(field, op, normalized));
        return new Query(firestore, parentPath, groupId, more, orders, limit, limitToLast, start, end);
    }

    /** A document id given to a documentId() filter or cursor: a reference, or an id in this collection (a full
     * path for a collection-group query). */
    private DocumentReference documentKey(Object value) {
        if (value instanceof DocumentReference) {
            return (DocumentReference) value;
        }
        if (!(value instanceof String) || ((String) value).isEmpty()) {
            throw new IllegalArgumentException("Invalid query. When querying with FieldPath.documentId() you must provide "
                    + "a valid document ID or a DocumentReference, but it was: " + value);
        }
        String id = (String) value;
        if (groupId == null && id.contains("/")) {
            throw new IllegalArgumentException("Invalid query. When querying a collection by FieldPath.documentId() you "
                    + "must provide a plain document ID, but '" + id + "' contains a '/' character.");
        }
        return new DocumentReference(firestore, groupId == null ? parentPath + "/" + id : id);
    }

    // ---- order, limit and cursors ----

    @NonNull public Query orderBy(@NonNull String field) { return orderBy(path(field), Direction.ASCENDING); }
    @NonNull public Query orderBy(@NonNull FieldPath fieldPath) { return orderBy(fieldPath, Direction.ASCENDING); }
    @NonNull public Query orderBy(@NonNull String field, @NonNull Direction direction) { return orderBy(path(field), direction); }

    @NonNull
    public Query orderBy(@NonNull FieldPath fieldPath, @NonNull Direction direction) {
        if (start != null || end != null) {
            throw new IllegalArgumentException("Invalid query. You must not call Query.startAt() or similar before "
                    + "calling Query.orderBy().");
        }
        List<Engine.Order> more = new ArrayList<>(orders);
        more.add(new Engine.Order(fieldPath, direction == Direction.DESCENDING));
        return new Query(firestore, parentPath, groupId, filters, more, limit, limitToLast, start, end);
    }

    @NonNull
    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, parentPath, groupId, filters, orders, limit, false, start, end);
    }

    @NonNull
    public Query limitToLast(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limitToLast (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, parentPath, groupId, filters, orders, limit, true, start, end);
    }

    @NonNull public Query startAt(@NonNull DocumentSnapshot snapshot) { return withStart(bound("startAt", snapshot, true)); }
    @NonNull public Query startAt(Object... fieldValues) { return withStart(bound("startAt", fieldValues, true)); }
    @NonNull public Query startAfter(@NonNull DocumentSnapshot snapshot) { return withStart(bound("startAfter", snapshot, false)); }
    @NonNull public Query startAfter(Object... fieldValues) { return withStart(bound("startAfter", fieldValues, false)); }
    @NonNull public Query endBefore(@NonNull DocumentSnapshot snapshot) { return withEnd(bound("endBefore", snapshot, false)); }
    @NonNull public Query endBefore(Object... fieldValues) { return withEnd(bound("endBefore", fieldValues, false)); }
    @NonNull public Query endAt(@NonNull DocumentSnapshot snapshot) { return withEnd(bound("endAt", snapshot, true)); }
    @NonNull public Query endAt(Object... fieldValues) { return withEnd(bound("endAt", fieldValues, true)); }

    private Query withStart(Engine.Bound bound) {
        return new Query(firestore, parentPath, groupId, filters, orders, limit, limitToLast, bound, end);
    }

    private Query withEnd(Engine.Bound bound) {
        return new Query(firestore, parentPath, groupId, filters, orders, limit, limitToLast, start, bound);
    }

    /** A cursor at a document: its values for every field the query is ordered by, and its id. */
    private Engine.Bound bound(String method, DocumentSnapshot snapshot, boolean inclusive) {
        if (!snapshot.exists()) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot that doesn't exist for " + method + "().");
        }
        List<Object> values = new ArrayList<>();
        for (Engine.Order order : Engine.normalizedOrders(this)) {
            Object value = firestore.engine.value(snapshot.path, snapshot.data, order.field);
            if (value == Engine.MISSING) {
                throw new IllegalArgumentException("Invalid query. You are trying to start or end a query using a document "
                        + "for which the field '" + order.field + "' (used as the orderBy) does not exist.");
            }
            values.add(value);
        }
        return new Engine.Bound(values, inclusive);
    }

    /** A cursor at values of the orderBy fields, in their order. */
    private Engine.Bound bound(String method, Object[] fieldValues, boolean inclusive) {
        List<Engine.Order> normalized = Engine.normalizedOrders(this);
        if (fieldValues.length > orders.size()) {
            throw new IllegalArgumentException("Too many arguments provided to " + method + "(). The number of arguments "
                    + "must be less than or equal to the number of orderBy() clauses.");
        }
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < fieldValues.length; i++) {
            values.add(normalized.get(i).field.isDocumentId() ? documentKey(fieldValues[i]) : Mapper.serialize(fieldValues[i]));
        }
        return new Engine.Bound(values, inclusive);
    }

    // ---- reading ----

    @NonNull
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = firestore.engine.run(this);
        return Engine.completed(new QuerySnapshot(this, documents, Engine.allAdded(documents)), null);
    }

    @NonNull
    public Task<QuerySnapshot> get(@NonNull Source source) {
        // Source is ignored here, whereas the SDK reads only the local cache for CACHE and fails
        // offline for SERVER.
        return get();
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(Engine.MAIN, MetadataChanges.EXCLUDE, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Executor executor, @NonNull EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(executor, MetadataChanges.EXCLUDE, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Activity activity, @NonNull EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(activity, MetadataChanges.EXCLUDE, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull MetadataChanges metadataChanges,
                                                    @NonNull EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(Engine.MAIN, metadataChanges, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Executor executor, @NonNull MetadataChanges metadataChanges,
                                                    @NonNull EventListener<QuerySnapshot> listener) {
        // metadataChanges is ignored here and in the Activity overload; with INCLUDE the SDK also
        // raises an event when only a snapshot's metadata, such as pending writes or fromCache,
        // changes.
        return firestore.engine.listen(this, executor, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Activity activity, @NonNull MetadataChanges metadataChanges,
                                                    @NonNull EventListener<QuerySnapshot> listener) {
        return Engine.scopedTo(activity, firestore.engine.listen(this, Engine.MAIN, listener));
    }
}

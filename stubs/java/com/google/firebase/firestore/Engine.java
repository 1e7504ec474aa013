// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
// The engine: documents kept per path for the life of the process, query evaluation (filters, order, cursors,
// limits), writes with FieldValue transforms, and snapshot listeners that fire again after every write that
// changes what they see. Task results and listener events are delivered on the main looper.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;

final class Engine {
    static final Object MISSING = new Object();
    static final Executor MAIN = runnable -> new Handler(Looper.getMainLooper()).post(runnable);
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new SecureRandom();

    private final FirebaseFirestore firestore;
    private final Map<String, Map<String, Object>> docs = new HashMap<>();
    private final List<Watch> watches = new ArrayList<>();

    Engine(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    // ---- paths and ids ----

    /** A path without leading/trailing slashes; its segment count must be even (document) or odd (collection). */
    static String checkPath(String path, boolean document) {
        if (path == null) {
            throw new NullPointerException("Provided " + (document ? "document" : "collection") + " path must not be null.");
        }
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.isEmpty() || p.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not be empty or contain // in them.");
        }
        int segments = p.split("/").length;
        if ((segments % 2 == 0) != document) {
            throw new IllegalArgumentException("Invalid " + (document ? "document" : "collection") + " reference. "
                    + (document ? "Document" : "Collection") + " references must have an " + (document ? "even" : "odd")
                    + " number of segments, but " + p + " has " + segments);
        }
        return p;
    }

    static String autoId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    // ---- tasks ----

    static <T> Task<T> completed(T result, Exception failure) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        MAIN.execute(() -> {
            if (failure != null) {
                source.setException(failure);
            } else {
                source.setResult(result);
            }
        });
        return source.getTask();
    }

    // ---- reads ----

    synchronized DocumentSnapshot read(String path) {
        return new DocumentSnapshot(firestore, path, docs.get(path));
    }

    /**
     * No query here ever needs an index. Combinations that Firestore refuses with
     * FAILED_PRECONDITION for a missing composite index still run here, over every stored
     * document.
     */
    synchronized List<QueryDocumentSnapshot> run(Query q) {
        List<Order> orders = normalizedOrders(q);
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            String path = e.getKey();
            Map<String, Object> data = e.getValue();
            if (inScope(q, path) && matches(q, path, data) && hasOrderFields(q, path, data)
                    && withinBounds(q, orders, path, data)) {
                out.add(new QueryDocumentSnapshot(firestore, path, data));
            }
        }
        Collections.sort(out, comparator(orders));
        if (q.limit >= 0 && out.size() > q.limit) {
            int n = (int) q.limit;
            out = new ArrayList<>(q.limitToLast ? out.subList(out.size() - n, out.size()) : out.subList(0, n));
        }
        return out;
    }

    private static boolean inScope(Query q, String path) {
        int slash = path.lastIndexOf('/');
        if (q.groupId == null) {
            return path.substring(0, slash).equals(q.parentPath);
        }
        String parent = path.substring(0, slash);
        return parent.substring(parent.lastIndexOf('/') + 1).equals(q.groupId);
    }

    private boolean matches(Query q, String path, Map<String, Object> data) {
        for (Filter f : q.filters) {
            if (!f.matches(value(path, data, f.field))) {
                return false;
            }
        }
        return true;
    }

    private boolean hasOrderFields(Query q, String path, Map<String, Object> data) {
        for (Order o : q.orders) {
            if (value(path, data, o.field) == MISSING) {
                return false;
            }
        }
        return true;
    }

    private boolean withinBounds(Query q, List<Order> orders, String path, Map<String, Object> data) {
        if (q.start != null) {
            int c = compareToBound(orders, path, data, q.start);
            if (c < 0 || (c == 0 && !q.start.inclusive)) {
                return false;
            }
        }
        if (q.end != null) {
            int c = compareToBound(orders, path, data, q.end);
            return c < 0 || (c == 0 && q.end.inclusive);
        }
        return true;
    }

    private int compareToBound(List<Order> orders, String path, Map<String, Object> data, Bound bound) {
        for (int i = 0; i < bound.values.size() && i < orders.size(); i++) {
            int c = compare(value(path, data, orders.get(i).field), bound.values.get(i));
            if (c != 0) {
                return orders.get(i).descending ? -c : c;
            }
        }
        return 0;
    }

    /** The explicit orderBy clauses, then the first inequality field if there is no orderBy, then the document id. */
    static List<Order> normalizedOrders(Query q) {
        List<Order> orders = new ArrayList<>(q.orders);
        if (orders.isEmpty()) {
            for (Filter f : q.filters) {
                if (f.isInequality()) {
                    orders.add(new Order(f.field, false));
                    break;
                }
            }
        }
        if (orders.isEmpty() || !orders.get(orders.size() - 1).field.isDocumentId()) {
            orders.add(new Order(FieldPath.documentId(), !orders.isEmpty() && orders.get(orders.size() - 1).descending));
        }
        return orders;
    }

    private Comparator<DocumentSnapshot> comparator(List<Order> orders) {
        return (a, b) -> {
            for (Order o : orders) {
                int c = compare(value(a.path, a.data, o.field), value(b.path, b.data, o.field));
                if (c != 0) {
                    return o.descending ? -c : c;
                }
            }
            return 0;
        };
    }

    /** The value at a field path of a document (its reference for documentId()), or MISSING. */
    Object value(String path, Map<String, Object> data, FieldPath field) {
        if (field.isDocumentId()) {
            return new DocumentReference(firestore, path);
        }
        return get(data, field.segments);
    }

    @SuppressWarnings("unchecked")
    static Object get(Map<String, Object> data, List<String> segments) {
        Object current = data;
        for (String segment : segments) {
            if (!(current instanceof Map) || !((Map<String, Object>) current).containsKey(segment)) {
                return MISSING;
            }
            current = ((Map<String, Object>) current).get(segment);
        }
        return current;
    }

    // ---- value ordering, as Firestore orders values of different types ----

    static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 6;
        if (v instanceof List) return 8;
        if (v instanceof Map) return 9;
        // Values of any other type, Blob and GeoPoint among them, fall to rank 10. There compare
        // calls any two of them equal, and same never matches them. Firestore instead ranks bytes
        // after strings and geo points after references, and it compares their contents.
        return 10;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int ta = typeOrder(a);
        int tb = typeOrder(b);
        if (ta != tb) {
            return Integer.compare(ta, tb);
        }
        switch (ta) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return Long.compare((Long) a, (Long) b);
                }
                double x = ((Number) a).doubleValue();
                double y = ((Number) b).doubleValue();
                if (Double.isNaN(x) || Double.isNaN(y)) {
                    return Boolean.compare(!Double.isNaN(x), !Double.isNaN(y));
                }
                return x < y ? -1 : (x > y ? 1 : 0);
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return compareStrings((String) a, (String) b);
            case 6:
                return comparePaths(((DocumentReference) a).getPath(), ((DocumentReference) b).getPath());
            case 8: {
                List<Object> la = (List<Object>) a;
                List<Object> lb = (List<Object>) b;
                for (int i = 0; i < la.size() && i < lb.size(); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(la.size(), lb.size());
            }
            case 9: {
                Map<String, Object> ma = (Map<String, Object>) a;
                Map<String, Object> mb = (Map<String, Object>) b;
                List<String> ka = new ArrayList<>(new TreeSet<>(ma.keySet()));
                List<String> kb = new ArrayList<>(new TreeSet<>(mb.keySet()));
                for (int i = 0; i < ka.size() && i < kb.size(); i++) {
                    int c = compareStrings(ka.get(i), kb.get(i));
                    if (c == 0) {
                        c = compare(ma.get(ka.get(i)), mb.get(kb.get(i)));
                    }
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(ka.size(), kb.size());
            }
            default:
                return 0;
        }
    }

    static boolean same(Object a, Object b) {
        return compare(a, b) == 0 && typeOrder(a) < 10;
    }

    /** Code point order, which is the UTF-8 byte order Firestore uses. */
    private static int compareStrings(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            int ca = a.codePointAt(i);
            int cb = b.codePointAt(j);
            if (ca != cb) {
                return Integer.compare(ca, cb);
            }
            i += Character.charCount(ca);
            j += Character.charCount(cb);
        }
        return Integer.compare(a.length() - i, b.length() - j);
    }

    static int comparePaths(String a, String b) {
        String[] sa = a.split("/");
        String[] sb = b.split("/");
        for (int i = 0; i < sa.length && i < sb.length; i++) {
            int c = compareStrings(sa[i], sb[i]);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(sa.length, sb.length);
    }

    // ---- query parts ----

    static final class Filter {
        final FieldPath field;
        final String op;
        final Object value;

        Filter(FieldPath field, String op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }

        boolean isInequality() {
            return op.equals("<") || op.equals("<=") || op.equals(">") || op.equals(">=") || op.equals("!=")
                    || op.equals("not-in");
        }

        @SuppressWarnings("unchecked")
        boolean matches(Object v) {
            if (v == MISSING) {
                return false;
            }
            switch (op) {
                case "==":
                    return same(v, value);
                case "!=":
                    return v != null && !same(v, value);
                case "<":
                case "<=":
                case ">":
                case ">=": {
                    if (typeOrder(v) != typeOrder(value)) {
                        return false;
                    }
                    int c = compare(v, value);
                    return op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
                }
                case "array-contains":
                    return v instanceof List && contains((List<Object>) v, value);
                case "array-contains-any":
                    if (v instanceof List) {
                        for (Object element : (List<Object>) v) {
                            if (contains((List<Object>) value, element)) {
                                return true;
                            }
                        }
                    }
                    return false;
                case "in":
                    return contains((List<Object>) value, v);
                case "not-in":
                    return v != null && !contains((List<Object>) value, v);
                default:
                    return false;
            }
        }
    }

    static boolean contains(List<Object> list, Object v) {
        for (Object element : list) {
            if (same(element, v)) {
                return true;
            }
        }
        return false;
    }

    static final class Order {
        final FieldPath field;
        final boolean descending;

        Order(FieldPath field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    static final class Bound {
        final List<Object> values;
        final boolean inclusive;

        Bound(List<Object> values, boolean inclusive) {
            this.values = values;
            this.inclusive = inclusive;
        }
    }

    // ---- writes ----

    static final int SET = 0;
    static final int MERGE = 1;
    static final int UPDATE = 2;
    static final int DELETE = 3;

    static final class Write {
        final String path;
        final int kind;
        final Map<String, Object> data;       // SET and MERGE
        final List<FieldPath> mask;           // MERGE with mergeFields, else null
        final Map<FieldPath, Object> updates; // UPDATE

        Write(String path, int kind, Map<String, Object> data, List<FieldPath> mask, Map<FieldPath, Object> updates) {
            this.path = path;
            this.kind = kind;
            this.data = data;
            this.mask = mask;
            this.updates = updates;
        }
    }

    /** Applies the writes all together (none if an update finds its document missing), then tells the listeners. */
    <T> Task<T> commit(List<Write> writes, T result) {
        List<Runnable> deliveries = new ArrayList<>();
        FirebaseFirestoreException failure = null;
        synchronized (this) {
            for (Write w : writes) {
                if (w.kind == UPDATE && !docs.containsKey(w.path)) {
                    failure = new FirebaseFirestoreException("No document to update: " + w.path,
                            FirebaseFirestoreException.Code.NOT_FOUND);
                }
            }
            if (failure == null) {
                Timestamp now = Timestamp.now();
                for (Write w : writes) {
                    apply(w, now);
                }
                for (Watch watch : new ArrayList<>(watches)) {
                    Runnable delivery = watch.evaluate();
                    if (delivery != null) {
                        deliveries.add(delivery);
                    }
                }
            }
        }
        for (Runnable delivery : deliveries) {
            delivery.run();
        }
        return completed(result, failure);
    }

    @SuppressWarnings("unchecked")
    private void apply(Write w, Timestamp now) {
        if (w.kind == DELETE) {
            docs.remove(w.path);
            return;
        }
        List<Object[]> transforms = new ArrayList<>();
        Map<String, Object> doc;
        if (w.kind == SET) {
            // A FieldValue.delete() inside a plain set is taken out here and applied to the new
            // document, where it finds nothing to remove. The SDK instead rejects it at once with
            // IllegalArgumentException and allows it only in update() or in a merging set.
            doc = (Map<String, Object>) strip(w.data, new ArrayList<>(), transforms);
        } else {
            Map<String, Object> existing = docs.get(w.path);
            doc = existing == null ? new LinkedHashMap<>() : (Map<String, Object>) Mapper.copy(existing);
            if (w.kind == UPDATE) {
                for (Map.Entry<FieldPath, Object> e : w.updates.entrySet()) {
                    put(doc, e.getKey().segments, e.getValue(), transforms);
                }
            } else if (w.mask != null) {
                for (FieldPath field : w.mask) {
                    Object v = get(w.data, field.segments);
                    if (v != MISSING) {
                        put(doc, field.segments, v, transforms);
                    }
                }
            } else {
                merge(doc, w.data, new ArrayList<>(), transforms);
            }
        }
        for (Object[] t : transforms) {
            transform(doc, (List<String>) t[0], (FieldValue) t[1], now);
        }
        docs.put(w.path, doc);
    }

    /** A copy of a value with its FieldValue sentinels taken out and noted with their paths. */
    @SuppressWarnings("unchecked")
    private static Object strip(Object value, List<String> path, List<Object[]> transforms) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                List<String> child = new ArrayList<>(path);
                child.add(e.getKey());
                if (e.getValue() instanceof FieldValue) {
                    transforms.add(new Object[]{child, e.getValue()});
                } else {
                    out.put(e.getKey(), strip(e.getValue(), child, transforms));
                }
            }
            return out;
        }
        if (value instanceof FieldValue) {
            throw new IllegalArgumentException("FieldValue." + ((FieldValue) value).kind + " is not supported inside arrays");
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object element : (List<Object>) value) {
                out.add(strip(element, path, transforms));
            }
            return out;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> doc, Map<String, Object> data, List<String> path, List<Object[]> transforms) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            List<String> child = new ArrayList<>(path);
            child.add(e.getKey());
            Object v = e.getValue();
            if (v instanceof Map && !((Map<String, Object>) v).isEmpty()) {
                if (!(doc.get(e.getKey()) instanceof Map)) {
                    doc.put(e.getKey(), new LinkedHashMap<String, Object>());
                }
                merge((Map<String, Object>) doc.get(e.getKey()), (Map<String, Object>) v, child, transforms);
            } else if (v instanceof FieldValue) {
                transforms.add(new Object[]{child, v});
            } else {
                doc.put(e.getKey(), strip(v, child, transforms));
            }
        }
    }

    private static void put(Map<String, Object> doc, List<String> path, Object v, List<Object[]> transforms) {
        if (v instanceof FieldValue) {
            transforms.add(new Object[]{path, v});
        } else {
            set(doc, path, strip(v, path, transforms));
        }
    }

    @SuppressWarnings("unchecked")
    private static void set(Map<String, Object> doc, List<String> path, Object v) {
        Map<String, Object> current = doc;
        for (int i = 0; i < path.size() - 1; i++) {
            if (!(current.get(path.get(i)) instanceof Map)) {
                current.put(path.get(i), new LinkedHashMap<String, Object>());
            }
            current = (Map<String, Object>) current.get(path.get(i));
        }
        current.put(path.get(path.size() - 1), v);
    }

    @SuppressWarnings("unchecked")
    private static void transform(Map<String, Object> doc, List<String> path, FieldValue fv, Timestamp now) {
        Object old = get(doc, path);
        switch (fv.kind) {
            case DELETE: {
                Object parent = path.size() == 1 ? doc : get(doc, path.subList(0, path.size() - 1));
                if (parent instanceof Map) {
                    ((Map<String, Object>) parent).remove(path.get(path.size() - 1));
                }
                return;
            }
            // The commit's clock time is stored at once, and every server timestamp in one commit
            // gets the same Timestamp. The SDK's local snapshots report a pending server timestamp
            // as null by default until the server fills it in.
            case SERVER_TIMESTAMP:
                set(doc, path, now);
                return;
            case INCREMENT: {
                Number operand = fv.operand;
                if (!(old instanceof Number)) {
                    set(doc, path, operand);
                } else if (old instanceof Long && operand instanceof Long) {
                    long a = (Long) old;
                    long b = (Long) operand;
                    long sum = a + b;
                    if (((a ^ sum) & (b ^ sum)) < 0) {
                        sum = a < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
                    }
                    set(doc, path, sum);
                } else {
                    set(doc, path, ((Number) old).doubleValue() + operand.doubleValue());
                }
                return;
            }
            case ARRAY_UNION: {
                List<Object> list = old instanceof List ? new ArrayList<>((List<Object>) old) : new ArrayList<>();
                for (Object element : fv.elements) {
                    if (!contains(list, element)) {
                        list.add(Mapper.copy(element));
                    }
                }
                set(doc, path, list);
                return;
            }
            case ARRAY_REMOVE: {
                List<Object> list = new ArrayList<>();
                if (old instanceof List) {
                    for (Object element : (List<Object>) old) {
                        if (!contains(fv.elements, element)) {
                            list.add(element);
                        }
                    }
                }
                set(doc, path, list);
                return;
            }
            default:
        }
    }

    // ---- snapshot listeners ----

    private abstract class Watch implements ListenerRegistration {
        final Executor executor;
        volatile boolean active = true;
        boolean first = true;

        Watch(Executor executor) {
            this.executor = executor;
        }

        /** Called under the engine's lock; returns the delivery of a new snapshot, or null if nothing changed. */
        abstract Runnable evaluate();

        @Override
        public void remove() {
            active = false;
            synchronized (Engine.this) {
                watches.remove(this);
            }
        }
    }

    ListenerRegistration listen(String path, Executor executor, EventListener<DocumentSnapshot> listener) {
        Watch watch = new Watch(executor) {
            Map<String, Object> last;

            @Override
            Runnable evaluate() {
                Map<String, Object> data = docs.get(path);
                if (!first && (data == null ? last == null : data.equals(last))) {
                    return null;
                }
                first = false;
                last = data;
                DocumentSnapshot snapshot = new DocumentSnapshot(firestore, path, data);
                return () -> executor.execute(() -> {
                    if (active) {
                        listener.onEvent(snapshot, null);
                    }
                });
            }
        };
        return register(watch);
    }

    ListenerRegistration listen(Query query, Executor executor, EventListener<QuerySnapshot> listener) {
        Watch watch = new Watch(executor) {
            List<QueryDocumentSnapshot> last = Collections.emptyList();

            @Override
            Runnable evaluate() {
                List<QueryDocumentSnapshot> now = run(query);
                if (!first && sameResult(last, now)) {
                    return null;
                }
                first = false;
                QuerySnapshot snapshot = new QuerySnapshot(query, now, changes(last, now));
                last = now;
                return () -> executor.execute(() -> {
                    if (active) {
                        listener.onEvent(snapshot, null);
                    }
                });
            }
        };
        return register(watch);
    }

    private ListenerRegistration register(Watch watch) {
        Runnable first;
        synchronized (this) {
            watches.add(watch);
            first = watch.evaluate();
        }
        first.run();
        return watch;
    }

    private static boolean sameResult(List<QueryDocumentSnapshot> a, List<QueryDocumentSnapshot> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).path.equals(b.get(i).path) || !a.get(i).data.equals(b.get(i).data)) {
                return false;
            }
        }
        return true;
    }

    /** Document changes that turn the old result into the new one when applied in order, as Firestore reports
     * them: removals first, then additions, then modifications (a modification may move a document). */
    static List<DocumentChange> changes(List<QueryDocumentSnapshot> old, List<QueryDocumentSnapshot> now) {
        Map<String, Integer> rank = new HashMap<>();
        for (int i = 0; i < now.size(); i++) {
            rank.put(now.get(i).path, i);
        }
        Map<String, QueryDocumentSnapshot> before = new HashMap<>();
        for (QueryDocumentSnapshot d : old) {
            before.put(d.path, d);
        }
        List<DocumentChange> changes = new ArrayList<>();
        List<QueryDocumentSnapshot> tracker = new ArrayList<>(old);
        Set<String> settled = new HashSet<>();
        for (QueryDocumentSnapshot d : old) {
            if (!rank.containsKey(d.path)) {
                int index = indexOf(tracker, d.path);
                tracker.remove(index);
                changes.add(new DocumentChange(d, DocumentChange.Type.REMOVED, index, -1));
            } else if (d.data.equals(now.get(rank.get(d.path)).data)) {
                settled.add(d.path);
            }
        }
        for (QueryDocumentSnapshot d : now) {
            if (!before.containsKey(d.path)) {
                int index = insertionPoint(tracker, settled, rank, rank.get(d.path));
                tracker.add(index, d);
                settled.add(d.path);
                changes.add(new DocumentChange(d, DocumentChange.Type.ADDED, -1, index));
            }
        }
        for (QueryDocumentSnapshot d : now) {
            if (before.containsKey(d.path) && !settled.contains(d.path)) {
                int oldIndex = indexOf(tracker, d.path);
                tracker.remove(oldIndex);
                int index = insertionPoint(tracker, settled, rank, rank.get(d.path));
                tracker.add(index, d);
                settled.add(d.path);
                changes.add(new DocumentChange(d, DocumentChange.Type.MODIFIED, oldIndex, index));
            }
        }
        return changes;
    }

    static List<DocumentChange> allAdded(List<QueryDocumentSnapshot> docs) {
        return changes(Collections.emptyList(), docs);
    }

    private static int indexOf(List<QueryDocumentSnapshot> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /** Just after the last settled document that comes before the given rank. */
    private static int insertionPoint(List<QueryDocumentSnapshot> tracker, Set<String> settled, Map<String, Integer> rank,
                                      int r) {
        int index = 0;
        for (int i = 0; i < tracker.size(); i++) {
            String path = tracker.get(i).path;
            if (settled.contains(path) && rank.get(path) < r) {
                index = i + 1;
            }
        }
        return index;
    }

    /** Listeners given an Activity stop when it stops, as Firestore's activity-scoped listeners do. */
    static ListenerRegistration scopedTo(Activity activity, ListenerRegistration registration) {
        Application application = activity.getApplication();
        if (application == null) {
            return registration;
        }
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity a) {
                if (a == activity) {
                    registration.remove();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
        return () -> {
            registration.remove();
            application.unregisterActivityLifecycleCallbacks(callbacks);
        };
    }
}

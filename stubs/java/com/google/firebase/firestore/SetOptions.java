// Stand-in for the Firestore SDK (not served; no server): part of a small in-memory document database.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** set() options: merge() merges the given data into the document; mergeFields() writes only the named fields. */
public final class SetOptions {
    private static final SetOptions MERGE_ALL = new SetOptions(null);

    /** null: merge every field present in the data; otherwise only these paths. */
    final List<FieldPath> fieldMask;

    private SetOptions(List<FieldPath> fieldMask) {
        this.fieldMask = fieldMask;
    }

    @NonNull
    public static SetOptions merge() {
        return MERGE_ALL;
    }

    @NonNull
    public static SetOptions mergeFields(@NonNull List<String> fields) {
        List<FieldPath> paths = new ArrayList<>();
        for (String field : fields) {
            paths.add(FieldPath.fromDotSeparatedPath(field));
        }
        return new SetOptions(paths);
    }

    @NonNull
    public static SetOptions mergeFields(@NonNull String... fields) {
        return mergeFields(Arrays.asList(fields));
    }

    @NonNull
    public static SetOptions mergeFieldPaths(@NonNull List<FieldPath> fields) {
        return new SetOptions(new ArrayList<>(fields));
    }
}

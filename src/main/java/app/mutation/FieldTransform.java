/*
 * Pairs a field path with the MutationApplier that computes that field's value. Two transforms are
 * equal when both path and operation are equal.
 */
package app.mutation;

import com.google.firebase.firestore.FieldPath;

/** A transform (such as a server timestamp) applied to one field after a write. */
public final class FieldTransform {
    private final FieldPath fieldPath;
    private final MutationApplier operation;

    public FieldTransform(FieldPath fieldPath, MutationApplier operation) {
        this.fieldPath = fieldPath;
        this.operation = operation;
    }

    public FieldPath getFieldPath() {
        return fieldPath;
    }

    public MutationApplier getOperation() {
        return operation;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FieldTransform)) return false;
        FieldTransform that = (FieldTransform) other;
        // Both fields are dereferenced, so a transform with a null path or operation throws
        // NullPointerException here.
        return fieldPath.equals(that.fieldPath) && operation.equals(that.operation);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields equals compares, so equal transforms always hash alike.
        return fieldPath.hashCode() * 31 + operation.hashCode();
    }
}

/*
 * Mutation that replaces a whole document with a fixed field value, overlaid with the results of
 * its field transforms. Locally it applies only when its precondition holds for the document; it
 * keeps the document's version and marks local mutations. Remotely it takes the version and
 * transform results from the batch result and marks committed mutations.
 */
package app.mutation;

import model.DocumentKey;
import com.google.firebase.firestore.FieldPath;
import model.FieldValue;
import model.MutableDocument;

import proto.Document;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SetMutation extends Mutation {
    /**
     * Full content to write; each apply works on a clone, so setting transform results never
     * changes this stored value.
     */
    private final FieldValue value;

    public SetMutation(DocumentKey key, FieldValue value, Precondition precondition) {
        this(key, value, precondition, new ArrayList<>());
    }

    public SetMutation(
            DocumentKey key,
            FieldValue value,
            Precondition precondition,
            List<FieldTransform> fieldTransforms) {
        super(key, precondition, fieldTransforms);
        this.value = value;
    }

    public FieldValue getValue() {
        return value;
    }

    @Override
    public FieldMask getFieldMask() {
        return null;
    }

    @Override
    public FieldMask applyToLocalView(
            MutableDocument document, FieldMask currentMask, com.google.firebase.Timestamp localWriteTime) {
        verifyKeyMatches(document);
        // When the precondition fails, the document is not touched and the mask passed in is
        // returned unchanged.
        if (!getPrecondition().isValidFor(document)) {
            return currentMask;
        }

        Map<FieldPath, Document> transformResults = localTransformResults(localWriteTime, document);
        FieldValue newData = value.clone();
        newData.setAll(transformResults);

        // The document's current version is kept, because the local write has not yet been
        // acknowledged.
        document.convertToFoundDocument(document.getVersion(), newData).setHasLocalMutations();
        // Null after a successful apply, unlike the unchanged mask returned when the precondition
        // fails.
        return null;
    }

    @Override
    public void applyToRemoteDocument(
            MutableDocument document, MutationBatchResult mutationBatchResult) {
        verifyKeyMatches(document);
        FieldValue newData = value.clone();
        // Transform results here come from the batch result rather than from the local write time.
        newData.setAll(serverTransformResults(document, mutationBatchResult.getTransformResults()));
        // Unlike the local path, the version comes from the batch result, and the precondition is
        // not checked again.
        document.convertToFoundDocument(mutationBatchResult.getVersion(), newData).setHasCommittedMutations();
    }

    /** Returns true if this mutation equals another mutation. */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        SetMutation that = (SetMutation) other;
        // Field transforms take part in equality but not in hashCode below, so equal mutations
        // still get equal hashes.
        return hasSameKeyAndPrecondition(that) && value.equals(that.value)
                && getFieldTransforms().equals(that.getFieldTransforms());
    }

    @Override
    public int hashCode() {
        return keyAndPreconditionHashCode() * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return "SetMutation{" + keyAndPreconditionToString() + ", value=" + value + "}";
    }
}

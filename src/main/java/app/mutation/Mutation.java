/*
 * Base for writes to a single document. Each mutation stores the key, the precondition and an
 * ordered list of field transforms. Subclasses implement the abstract apply methods and build
 * equality, hashing and text from the package-private key-and-precondition helpers. The two
 * transform helpers run every transform in list order. Both read each field's previous value from
 * the document passed in, so the caller decides whether transforms see the value before or after
 * the write.
 */
package app.mutation;

import com.google.firebase.Timestamp;

import model.DocumentKey;
import com.google.firebase.firestore.FieldPath;
import model.MutableDocument;

import proto.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A write to one document: its key, the precondition it needs and the field transforms applied
 * after it.
 */
public abstract class Mutation {
    private final DocumentKey key;
    private final Precondition precondition;
    private final List<FieldTransform> fieldTransforms;

    Mutation(DocumentKey key, Precondition precondition) {
        // With no transforms given, the list starts empty and mutable.
        this(key, precondition, new ArrayList<>());
    }

    Mutation(DocumentKey key, Precondition precondition, List<FieldTransform> fieldTransforms) {
        this.key = key;
        this.precondition = precondition;
        // The list is stored as passed, and getFieldTransforms returns that same list, so changes
        // made through either reference are seen by the other.
        this.fieldTransforms = fieldTransforms;
    }

    public DocumentKey getKey() {
        return key;
    }

    public Precondition getPrecondition() {
        return precondition;
    }

    public List<FieldTransform> getFieldTransforms() {
        return fieldTransforms;
    }

    /** The fields this mutation writes, or null for the whole document. */
    public abstract FieldMask getFieldMask();

    /** Applies this mutation to the local view of document, returning the mask of changed fields. */
    public abstract FieldMask applyToLocalView(MutableDocument document, FieldMask currentMask, Timestamp localWriteTime);

    /** Applies this mutation to document once the server has acknowledged it. */
    public abstract void applyToRemoteDocument(MutableDocument document, MutationBatchResult mutationBatchResult);

    boolean hasSameKeyAndPrecondition(Mutation other) {
        return key.equals(other.key) && precondition.equals(other.precondition);
    }

    int keyAndPreconditionHashCode() {
        // Same combine rule as FieldTransform: the key's hash times 31, plus the precondition's.
        return key.hashCode() * 31 + precondition.hashCode();
    }

    String keyAndPreconditionToString() {
        return "key=" + key + ", precondition=" + precondition;
    }

    /**
     * Guards both apply paths. A document with another key is rejected with the throwable from
     * util.Assert.fail.
     */
    void verifyKeyMatches(MutableDocument document) {
        if (!document.getKey().equals(key)) {
            throw util.Assert.fail("Can only apply a mutation to a document with the same key");
        }
    }

    /** The local results of the field transforms, by field, from the document's current values. */
    Map<FieldPath, Document> localTransformResults(Timestamp localWriteTime, MutableDocument document) {
        Map<FieldPath, Document> results = new HashMap<>();
        for (FieldTransform transform : fieldTransforms) {
            // Each transform reads the document as passed in, not the result of an earlier
            // transform in this loop. Two transforms on one field both start from the same value,
            // and the later one's result replaces the earlier in the map.
            Document previous = document.getField(transform.getFieldPath());
            results.put(transform.getFieldPath(), transform.getOperation().applyToLocalView(previous, localWriteTime));
        }
        return results;
    }

    /** The results of the field transforms the server sent, one per transform in order, by field. */
    Map<FieldPath, Document> serverTransformResults(MutableDocument document, List<Document> serverResults) {
        Map<FieldPath, Document> results = new HashMap<>();
        // The server results are matched to transforms by index: result i belongs to transform i.
        // With two transforms and one result, the second get throws IndexOutOfBoundsException.
        for (int i = 0; i < fieldTransforms.size(); i++) {
            FieldTransform transform = fieldTransforms.get(i);
            Document previous = document.getField(transform.getFieldPath());
            results.put(transform.getFieldPath(), transform.getOperation().applyToRemoteDocument(previous, serverResults.get(i)));
        }
        return results;
    }
}

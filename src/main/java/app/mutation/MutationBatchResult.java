/*
 * Carries what the server returned for one acknowledged mutation, the document's new version and
 * one result per field transform.
 */
package app.mutation;

import com.google.firebase.Timestamp;

import proto.Document;

import java.util.List;

/** The server's answer to a mutation: the document's new version and the field transform results. */
public final class MutationBatchResult {
    private final Timestamp version;
    private final List<Document> transformResults;

    public MutationBatchResult(Timestamp version, List<Document> transformResults) {
        this.version = version;
        // Mutation.serverTransformResults reads this list by index, so its order must match the
        // mutation's transforms.
        this.transformResults = transformResults;
    }

    public Timestamp getVersion() {
        return version;
    }

    public List<Document> getTransformResults() {
        return transformResults;
    }
}

/*
 * Contract for a document's base value, its local view at a write time, and its remote result.
 */
package app.mutation;

import proto.Document;

public interface MutationApplier {
    Document getBaseValue(Document document);

    Document applyToLocalView(Document precondition, com.google.firebase.Timestamp localWriteTime);

    Document applyToRemoteDocument(
            Document precondition, Document mutatedDocument);

}

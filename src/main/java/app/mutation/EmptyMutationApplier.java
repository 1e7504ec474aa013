/*
 * Stateless MutationApplier reached through one shared instance: the local view comes from
 * MutationUtil.valueOf with the write time and base document, the remote result is the mutated
 * document as given, and no base value is kept.
 */
package app.mutation;

import model.MutationUtil;

import proto.Document;

public class EmptyMutationApplier implements MutationApplier {

    /** The singleton instance of this class. */
    private static final EmptyMutationApplier INSTANCE = new EmptyMutationApplier();

    /**
     * Private, so the object from getInstance is the only instance.
     */
    private EmptyMutationApplier() {}

    public static EmptyMutationApplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Document applyToLocalView(Document baseDocument, com.google.firebase.Timestamp localWriteTime) {
        return MutationUtil.valueOf(localWriteTime, baseDocument);
    }

    @Override
    public Document applyToRemoteDocument(
            Document remoteDocument, Document mutatedDocument) {
        // The remote document is ignored here.
        return mutatedDocument;
    }

    @Override
    public Document getBaseValue(Document currentDocument) {
        return null;
    }
}

/*
 * Mutation that carries only a key and a precondition, with no data to write. Both apply methods
 * throw the failure built by util.Assert.fail, so it can never be applied to a local view or a
 * remote document. Equality, hash code and text form use just the key and the precondition.
 */
package app.mutation;

import model.DocumentKey;
import model.MutableDocument;

public final class VerifyMutation extends Mutation {

    public VerifyMutation(DocumentKey key, Precondition precondition) {
        super(key, precondition);
    }

    @Override
    public FieldMask getFieldMask() {
        return null;
    }

    @Override
    public FieldMask applyToLocalView(
            MutableDocument document, FieldMask currentMask, com.google.firebase.Timestamp localWriteTime) {
        // Throws instead of returning a mask, whatever the document or mask passed in.
        throw util.Assert.fail("VerifyMutation should only be used in Transactions.");
    }

    @Override
    public void applyToRemoteDocument(
            MutableDocument document, MutationBatchResult mutationBatchResult) {
        // It is not possible to apply a VerifyMutation because mutation can only be written with a
        // transaction.
        throw util.Assert.fail("VerifyMutation should only be used in Transactions.");
    }

    /** Returns true if this mutation equals another mutation. */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        // The getClass check above ensures the cast succeeds.
        return hasSameKeyAndPrecondition((VerifyMutation) other);
    }

    @Override
    public int hashCode() {
        return keyAndPreconditionHashCode();
    }

    @Override
    public String toString() {
        return "VerifyMutation{" + keyAndPreconditionToString() + "}";
    }
}

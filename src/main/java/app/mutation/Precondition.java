/*
 * Holds the condition on a document's existence that a mutation is checked against.
 */
package app.mutation;

import model.MutableDocument;

import java.util.Objects;

/** What a document must be for a mutation to apply: exists true/false, or null for no condition. */
public final class Precondition {
    /**
     * Needs nothing, so isValidFor always returns true.
     */
    public static final Precondition NONE = new Precondition(null);

    private final Boolean exists;

    public Precondition(Boolean exists) {
        this.exists = exists;
    }

    public boolean isValidFor(MutableDocument document) {
        // exists is unboxed for the comparison. TRUE passes only a found document, FALSE only one
        // that is not found, and null passes any document.
        return exists == null || exists == document.isFoundDocument();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Precondition && Objects.equals(exists, ((Precondition) other).exists);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(exists);
    }

    @Override
    public String toString() {
        return exists == null ? "Precondition{none}" : "Precondition{exists=" + exists + "}";
    }
}

/*
 * Follows one document through mutations. A new instance has only its key, with null version and
 * data, and reads as missing. convertToFoundDocument supplies the version and data and clears both
 * pending-write flags, after which either setter may mark it; every mutator returns this so calls
 * can be chained.
 */
package model;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FieldPath;

import proto.Document;

/** A document that mutations change in place: its key, version, data and state. */
public final class MutableDocument {
    private final DocumentKey key;
    private Timestamp version;
    private FieldValue value;
    private boolean hasLocalMutations;
    private boolean hasCommittedMutations;

    /** A document that does not exist (yet). */
    public MutableDocument(DocumentKey key) {
        this.key = key;
    }

    public DocumentKey getKey() {
        return key;
    }

    public Timestamp getVersion() {
        return version;
    }

    /**
     * Existence rests on the data alone: it turns true only once convertToFoundDocument has been
     * given a non-null value.
     */
    public boolean isFoundDocument() {
        return value != null;
    }

    /** The value at path, or null when the document or the field does not exist. */
    public Document getField(FieldPath path) {
        return value != null ? value.get(path) : null;
    }

    /** Makes this an existing document at version holding value, with no pending writes. */
    public MutableDocument convertToFoundDocument(Timestamp version, FieldValue value) {
        this.version = version;
        this.value = value;
        // Because conversion resets both flags, a mark set before convertToFoundDocument is lost;
        // mark pending writes after converting.
        hasLocalMutations = false;
        hasCommittedMutations = false;
        return this;
    }

    /** Marks the data as written locally and not yet acknowledged by the server. */
    public MutableDocument setHasLocalMutations() {
        hasLocalMutations = true;
        return this;
    }

    /** Marks the data as written by a mutation the server acknowledged. */
    public MutableDocument setHasCommittedMutations() {
        hasCommittedMutations = true;
        return this;
    }

    public boolean hasPendingWrites() {
        return hasLocalMutations || hasCommittedMutations;
    }
}

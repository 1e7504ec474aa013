package app.mutation;

/** The set of fields a mutation writes; the mutations here report none (null: the whole document). */
public final class FieldMask {
}

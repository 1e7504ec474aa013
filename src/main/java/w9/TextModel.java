/*
 * Immutable text-and-color value created only through its builder, whose build() throws
 * IllegalArgumentException for a null or empty color. So every instance has a non-null color,
 * while text may be null. Equality and hashing combine both fields, and two null texts count as
 * equal.
 */
package w9;

import android.text.TextUtils;

public class TextModel {

    private final String text;

    private final String color;

    private TextModel(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public static TextModel.Builder newBuilder() {
        return new TextModel.Builder();
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TextModel)) return false;
        TextModel other = (TextModel) obj;
        // Unequal hashes prove some field differs, so this returns before comparing strings.
        if (hashCode() != other.hashCode()) return false;
        if (text == null && other.text != null || text != null && !text.equals(other.text)) return false;
        // Color needs no null check because build() rejects a null color.
        if (!color.equals(other.color)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null text adds nothing, so the hash is then just the color's hash.
        return text != null ? text.hashCode() + color.hashCode() : color.hashCode();
    }

    public static class Builder {
        private String text;
        private String color;

        public TextModel build() {
            if (TextUtils.isEmpty(color))
                throw new IllegalArgumentException("Text model must have a color");
            return new TextModel(this.text, this.color);
        }

        public TextModel.Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public TextModel.Builder setText(String text) {
            this.text = text;
            return this;
        }
    }
}

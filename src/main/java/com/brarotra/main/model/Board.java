/*
 * Plain mutable holder with no logic of its own; both fields stay null until set, so callers must
 * allow for a board with no name or image.
 */
package com.brarotra.main.model;

/**
 * A recruitment board from the boards.json asset: its name and the URL of its logo.
 */
public class Board {
    private String name;
    private String image;

    public Board() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

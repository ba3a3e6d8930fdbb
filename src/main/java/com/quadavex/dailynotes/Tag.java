package com.quadavex.dailynotes;

/**
 * A row of the tags table; the name is a date yyyy-MM-dd.
 */
public class Tag {
    private String tagName;

    public Tag(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }
}

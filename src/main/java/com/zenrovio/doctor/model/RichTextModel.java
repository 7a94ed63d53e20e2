package com.zenrovio.doctor.model;

import java.io.Serializable;

/**
 * A rich-text page of the app: its title and its HTML content.
 */
public class RichTextModel implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }
}

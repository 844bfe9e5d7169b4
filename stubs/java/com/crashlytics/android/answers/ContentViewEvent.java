package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers content view event: the name and type of what was viewed.
 */
public class ContentViewEvent {
    private String contentName;
    private String contentType;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    @Override
    public String toString() {
        return "Content View " + contentType + " " + contentName;
    }
}

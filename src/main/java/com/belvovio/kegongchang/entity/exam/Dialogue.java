package com.belvovio.kegongchang.entity.exam;

/**
 * Text of a question or suggestion message, with an optional screenshot and attachment url.
 */
public class Dialogue {

    private String content;
    private String screenshorPath;
    private String attachmentPath;

    public String getContent() {
        return content;
    }

    public String getScreenshorPath() {
        return screenshorPath;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }
}

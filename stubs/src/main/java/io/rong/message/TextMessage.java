// Stand-in for RongCloud IMLib (not served): plain text message content; see README.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Text content of a message. The app keeps JSON in it. Gson builds it through the no-arg
 * constructor and the field {@code content}.
 */
public class TextMessage extends MessageContent {
    private String content;

    public TextMessage() {
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }
}

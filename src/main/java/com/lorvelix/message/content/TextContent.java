/*
 * Plain text message body. The stored form is the text itself, not JSON, and the sent form is its
 * bytes from ByteUtils.
 */
package com.lorvelix.message.content;

import com.lorvelix.utils.ByteUtils;

public class TextContent implements MessageContent {
    public String text;

    public static TextContent create(String text) {
        TextContent textContent = new TextContent();
        textContent.text = text;
        return textContent;
    }

    @Override
    public String toContent() {
        return this.text;
    }

    @Override
    public byte[] toDeliverData() {
        return ByteUtils.toBytes(text);
    }
}

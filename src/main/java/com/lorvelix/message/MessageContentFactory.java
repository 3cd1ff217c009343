package com.lorvelix.message;

import com.lorvelix.message.content.AudioContent;
import com.lorvelix.message.content.FileContent;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.message.content.LinkContent;
import com.lorvelix.message.content.MessageContent;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.content.StoryContent;
import com.lorvelix.message.content.TextContent;

/**
 * Parses a stored content back into the content type of its message type, so that it can be
 * delivered; null for a type that is not sent this way.
 */
public class MessageContentFactory {

    public static MessageContent create(int msgtype, String content) {
        switch (msgtype) {
            case 10001:
            case 20001:
            // a card goes as the sender stored it: the user's record, read by the receiver's row
            case 10006:
            case 20011:
                return TextContent.create(content);
            case 10002:
            case 20002:
            case 12:
            case 1001321:
            case 1001331:
            case 1001332:
            case 200141023:
                return PathContent.parse(content);
            case 10003:
            case 20003:
                return AudioContent.parse(content);
            case 10004:
            case 20004:
            case 1001322:
            case 200141024:
                return FileContent.parse(content);
            case 10005:
            case 20005:
                return LinkContent.parse(content);
            case 1001318:
            case 1001327:
            case 1001333:
            case 200141019:
            case 200141029:
                return GifContent.parse(content);
            case 1001329:
            case 200141031:
                return StoryContent.parse(content);
            default:
                return null;
        }
    }
}

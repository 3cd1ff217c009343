package com.lorvelix.mail;

import android.text.TextUtils;

import com.lorvelix.chat.message.AudioHelper;
import com.lorvelix.message.content.AudioContent;
import com.lorvelix.message.content.GifContent;
import com.lorvelix.message.content.LinkContent;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.message.content.StoryContent;
import com.lorvelix.protocol.codec.IntHolder;
import com.lorvelix.protocol.codec.MessageDecoder;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.JsonUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;

/**
 * Turns a received message body back into the stored content. Most bodies are the packets that
 * MailMessageFactory.buildPacket makes (a 4-byte JSON length, the JSON, then the attached file);
 * the attached file is saved under the message's key and its path goes into the content. Each
 * method returns null for a body that does not decode.
 */
public class MailBodyCodec {

    /**
     * Picture message: PathContent.
     */
    public static String decodeImage(byte[] body, String key) {
        JSONObject json = packetJson(body);
        return json == null ? null : new PathContent(saveAttachment(body, key), json).toContent();
    }

    /**
     * Voice message: the body is the voice file itself.
     */
    public static String decodeFile(byte[] body, String key) {
        if (body == null || body.length == 0) {
            return null;
        }
        String path = AudioHelper.saveAudio(key + AudioHelper.getSuffix(), body);
        return new AudioContent(path, AudioHelper.getDurationSeconds(path)).toContent();
    }

    /**
     * Link message: LinkContent, with the attached picture if any.
     */
    public static String decodeVideo(byte[] body, String key) {
        JSONObject json = packetJson(body);
        return json == null ? null : new LinkContent(saveAttachment(body, key), json).toContent();
    }

    /**
     * Story message: StoryContent with its saved cover.
     */
    public static String decodeUgc(byte[] body, String key) {
        JSONObject json = packetJson(body);
        return json == null ? null : new StoryContent(saveAttachment(body, key), json).toContent();
    }

    /**
     * Burn-after-reading message: a GIF when gif is true, else a picture or a video.
     */
    public static String decodeFlagged(byte[] body, String key, boolean gif) {
        return gif ? decodeOther(body, key) : decodeImage(body, key);
    }

    /**
     * GIF message: GifContent whose thumb is the attached picture.
     */
    public static String decodeOther(byte[] body, String key) {
        JSONObject json = packetJson(body);
        return json == null ? null : new GifContent(saveAttachment(body, key), null, json).toContent();
    }

    static JSONObject packetJson(byte[] body) {
        if (body == null || body.length < 4) {
            return null;
        }
        int length = IntHolder.decodeValue(body);
        if (length < 0 || length > body.length - 4) {
            return null;
        }
        return JsonUtils.parseObject(MessageDecoder.decodeToString(Arrays.copyOfRange(body, 4, 4 + length)));
    }

    /**
     * Saves the bytes after the JSON under the image cache; null when there are none.
     */
    static String saveAttachment(byte[] body, String key) {
        int start = 4 + IntHolder.decodeValue(body);
        if (start >= body.length || TextUtils.isEmpty(key)) {
            return null;
        }
        String dir = FileUtils.getImageCacheDir();
        return FileUtils.writeBytes(Arrays.copyOfRange(body, start, body.length), dir, key)
                ? new File(dir, key).getAbsolutePath() : null;
    }
}

package com.lorvelix.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.lorvelix.message.content.GifContent;
import com.lorvelix.message.content.LinkContent;
import com.lorvelix.message.content.PathContent;
import com.lorvelix.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The received bodies the chat stores: a packet's JSON and its attached file, and the bodies that don't decode. */
@RunWith(RobolectricTestRunner.class)
public class MailBodyCodecTest {

    private static final byte[] PICTURE = {1, 2, 3, 4, 5, 6, 7};

    @Test
    public void packetsKeepTheirFieldsAndSaveTheAttachedFile() throws Exception {
        byte[] image = MailMessageFactory.buildPacket(new JSONObject().put("url", "k1"), null);
        byte[] withFile = Arrays.copyOf(image, image.length + PICTURE.length);
        System.arraycopy(PICTURE, 0, withFile, image.length, PICTURE.length);

        PathContent picture = PathContent.parse(MailBodyCodec.decodeImage(withFile, "other_1"));
        assertEquals("k1", picture.url);
        assertArrayEquals(PICTURE, FileUtils.readBytes(picture.path));
        // without an attached file there is no local path
        assertTrue(TextUtils.isEmpty(PathContent.parse(MailBodyCodec.decodeImage(image, "other_2")).path));

        byte[] link = MailMessageFactory.buildPacket(new JSONObject().put("url", "http://a").put("title", "T"), null);
        assertEquals("T", LinkContent.parse(MailBodyCodec.decodeVideo(link, "other_3")).title);
        byte[] gif = MailMessageFactory.buildPacket(new JSONObject().put("id", 7).put("url", "g"), null);
        assertEquals(7, new GifContent(new JSONObject(MailBodyCodec.decodeOther(gif, "other_4"))).id);
    }

    @Test
    public void bodiesThatDoNotDecodeGiveNothing() {
        assertNull(MailBodyCodec.decodeImage(new byte[]{0, 0, 1}, "other_5"));
        // a length beyond the body
        assertNull(MailBodyCodec.decodeImage(new byte[]{0, 0, 0, 9, '{', '}'}, "other_6"));
        // not JSON
        assertNull(MailBodyCodec.decodeVideo(new byte[]{0, 0, 0, 2, 'h', 'i'}, "other_7"));
        assertNull(MailBodyCodec.decodeFile(new byte[0], "other_8"));
        assertNull(MailBodyCodec.decodeImage(null, "other_9"));
    }
}

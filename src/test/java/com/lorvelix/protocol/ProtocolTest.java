package com.lorvelix.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvelix.callback.ImRequestCallback;
import com.lorvelix.im.CallbackManager;
import com.lorvelix.protocol.base.Protocol;
import com.lorvelix.protocol.base.QdMailerType;
import com.lorvelix.protocol.base.RC4Key;
import com.lorvelix.protocol.codec.IntHolder;
import com.lorvelix.protocol.codec.Rc4;
import com.lorvelix.protocol.model.DeliverMessageReq;
import com.lorvelix.protocol.model.InitLoginReq;
import com.lorvelix.protocol.model.PingReq;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import campus.protocol.messages.qd_ack;
import campus.protocol.messages.qd_mailer;
import okio.ByteString;

/** The IM messages, their framing and cipher, and the matching of answers to requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolTest {

    @Test
    public void everyMessageEncodesAndDecodes() throws Exception {
        File dir = new File(qd_ack.class.getResource("qd_ack.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list()) {
            if (name.contains("$") || !name.endsWith(".class")) continue;
            Class<?> type = Class.forName("campus.protocol.messages." + name.replace(".class", ""));
            Message<?> message = sample(type, 0);
            @SuppressWarnings("unchecked")
            ProtoAdapter<Message<?>> adapter = (ProtoAdapter<Message<?>>) type.getField("ADAPTER").get(null);
            byte[] bytes = adapter.encode(message);
            assertEquals(name, message, adapter.decode(bytes));
            assertArrayEquals(name, bytes, adapter.encode(adapter.decode(bytes)));
            count++;
        }
        assertEquals(58, count);
    }

    /** A message with every field set, nested messages included, and two elements in each list. */
    private static Message<?> sample(Class<?> type, int depth) throws Exception {
        Object builder = Class.forName(type.getName() + "$Builder").newInstance();
        for (Field f : type.getDeclaredFields()) {
            WireField wire = f.getAnnotation(WireField.class);
            if (wire == null) continue;
            Object value = value(wire, depth);
            if (value == null) continue;
            builder.getClass().getField(f.getName()).set(builder,
                    wire.label() == WireField.Label.REPEATED ? new ArrayList<>(Arrays.asList(value, value(wire, depth))) : value);
        }
        return (Message<?>) builder.getClass().getMethod("build").invoke(builder);
    }

    private static Object value(WireField wire, int depth) throws Exception {
        String adapter = wire.adapter();
        int tag = wire.tag();
        if (adapter.endsWith("#BOOL")) return tag % 2 == 0;
        if (adapter.endsWith("#UINT32")) return tag == 1 ? -7 : tag * 300;
        if (adapter.endsWith("#UINT64") || adapter.endsWith("#INT64")) return 1L << (30 + tag);
        if (adapter.endsWith("#STRING")) return "s" + tag + "\u00e9\u5b57";
        if (adapter.endsWith("#BYTES")) return ByteString.of((byte) tag, (byte) 0, (byte) 0xff);
        return depth > 4 ? null : sample(Class.forName(adapter.substring(0, adapter.indexOf('#'))), depth + 1);
    }

    @Test
    public void framingAndCipherRoundTrip() throws Exception {
        // the key is the process's: given back after, for a connection other tests may hold
        String held = RC4Key.getInstance().curKey;
        try {
            framingAndCipher();
        } finally {
            RC4Key.getInstance().curKey = held;
        }
    }

    private void framingAndCipher() throws Exception {
        byte[] init = new InitLoginReq("123456").encode();
        assertEquals("qd", new String(init, 0, 2, "UTF-8"));
        assertArrayEquals(new byte[]{0, 1}, Arrays.copyOfRange(init, 2, 4));
        assertEquals(init.length, IntHolder.decodeValue(Arrays.copyOfRange(init, 10, 14)));
        qd_mailer initMailer = Protocol.compostToMsg(Arrays.copyOfRange(init, 14, init.length));
        assertEquals("123456", initMailer.request_set.qd_init_login.client_ram);
        assertEquals(QdMailerType.QD_REQUEST.QD_INIT_LOGIN_REQ, (int) initMailer.mailer_type);

        RC4Key.getInstance().curKey = "session-key";
        DeliverMessageReq deliver = new DeliverMessageReq("hi".getBytes("UTF-8"), "{}", 1, "100", "200");
        byte[] frame = deliver.encode();
        assertEquals(frame.length, IntHolder.decodeValue(Arrays.copyOf(frame, 4)));
        byte[] payload = Arrays.copyOfRange(frame, 4, frame.length);
        // ciphered with the session key, not sent in clear
        assertNull(decodeOrNull(payload));
        qd_mailer mailer = Protocol.compostToMsg(payload);
        assertEquals(deliver.getMailerSerial(), mailer.mailer_serial);
        assertEquals("200", mailer.request_set.qd_deliver_message.receiver_jid);
        assertEquals("hi", mailer.request_set.qd_deliver_message.message_body.utf8());
        assertArrayEquals(payload, Rc4.crypt(Rc4.crypt(payload, "k"), "k"));

        assertTrue(Protocol.isPingData(new PingReq().encode()));
    }

    private static qd_mailer decodeOrNull(byte[] bytes) {
        try {
            return qd_mailer.ADAPTER.decode(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void answersMatchTheirRequestOnce() {
        ImRequestCallback first = new ImRequestCallback(41) {
        };
        CallbackManager.getInstance().add(first);
        CallbackManager.getInstance().add(new ImRequestCallback(41) {
        });
        CallbackManager.getInstance().add(null);
        assertNull(CallbackManager.getInstance().remove(40));
        assertSame(first, CallbackManager.getInstance().remove(41));
        assertNull(CallbackManager.getInstance().remove(41));
    }
}

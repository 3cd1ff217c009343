/*
 * Parses and builds IM media payloads made of a 4-byte length, then that many bytes of encoded
 * JSON, then trailing binary bytes. The constructor fills json, len and data from a received
 * payload, while encode builds a fresh payload and reads no instance field. The two empty checks
 * tell whether parsing produced JSON or trailing bytes.
 */
package com.lorvelix.entity;

import android.text.TextUtils;

import com.lorvelix.protocol.codec.IntHolder;
import com.lorvelix.protocol.codec.MessageDecoder;
import com.lorvelix.utils.FileUtils;
import com.lorvelix.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM中媒体类消息data字段为如下格式
 * package QD_IM_Media
{
	struct IM_Media
	{
		U32 Len; //Json Len
		char Json[]; //json数据
		char ExJson[]; //选填字段，其他提前定义好的字段(例如告诉服务器或其他终端历史轨迹信息、终端信息、当前音频帧所处的文件位移，和时间戳有区别)
		char ExBytes[]; //为扩展二进制，字符串类的可以放入json中，非字符串采用二进制，媒体类的文件放在这里
	}
}
 * 现在直接分Json和ExBytes
 */
public class QdIMMedia implements Serializable {
    
    private static final long serialVersionUID = -6708214665637707495L;
    public JSONObject json;
    public byte[] data;
    public int len;
    
    public QdIMMedia(byte[] bytes){
        byte[] temp = new byte[4];
        // With fewer than four bytes there is no length prefix, so json and data stay null and len
        // stays 0.
        if (bytes.length < 4) {
            json = null;
            return;
        }
        System.arraycopy(bytes, 0, temp, 0, 4);
        len = IntHolder.decodeValue(temp);
        LogUtils.log("WLTest", "len:"+len);
        // A length below 0, above 1000000 or past the end of the buffer leaves json and data null,
        // though len keeps the decoded value.
        if (len > 1000000 || len < 0 || len > bytes.length - 4) {
            json = null;
        } else {
            temp = new byte[len];
            System.arraycopy(bytes, 4, temp, 0, len);
            try {
                // A JSONException is only printed, so json stays null while data is still filled.
                json = new JSONObject(MessageDecoder.decodeToString(temp));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For a 10-byte payload with len 4, the JSON is bytes 4 to 7 and data holds the last 2
            // bytes.
            data = new byte[bytes.length - 4 - len];
            System.arraycopy(bytes, 4 + len, data, 0, bytes.length - 4 - len);
        }
    }
    
    public byte[] encode(JSONObject json, String extraBytes) {
        byte[] jsonBytes = MessageDecoder.encodeToBytes(json.toString());
        int bufSize = jsonBytes.length;
        byte[] extra = null;
        // A null or empty extraBytes adds no trailer; 20 JSON bytes plus 5 extra bytes give a
        // 29-byte result.
        if (!TextUtils.isEmpty(extraBytes)) {
            extra = FileUtils.stringToBytes(extraBytes);
        }
        int extraLen = 0;
        if (extra != null) {
            extraLen = extra.length;
        }
        IntHolder lenObject = new IntHolder(bufSize);
        byte[] encode = lenObject.encode();
        byte[] newBytes = new byte[4 + jsonBytes.length + extraLen];
        System.arraycopy(encode, 0, newBytes, 0, 4);
        System.arraycopy(jsonBytes, 0, newBytes, 4, jsonBytes.length);
        if (extraLen > 0) {
            System.arraycopy(extra, 0, newBytes, 4 + jsonBytes.length, extraLen);
        }
        return newBytes;
    }

    public boolean isJsonEmpty() {
        return (json == null || json.length() == 0);
    }

    public boolean isExtraBytesEmpty() {
        return (data == null || data.length == 0);
    }

}

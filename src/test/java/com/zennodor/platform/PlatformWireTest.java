/*
 * Exercises the platform's wire format with the default crypto config. Packets from
 * DefaultRequestBuilder are DES-encrypted and signed with an MD5 summary, the three crypto
 * policies round-trip, DefaultResponseParser maps reply codes and rejects bad signatures and
 * undecodable data, and U9Utils.getBase64Code encodes params. A plain Application runs, so none of
 * the app's start-up runs; the parse helper builds signed, encrypted reply bodies by hand.
 */
package com.zennodor.platform;

import android.app.Application;

import com.zennodor.platform.Constants.ErrorCodes;
import com.zennodor.platform.core.call.Packet;
import com.zennodor.platform.core.call.Response;
import com.zennodor.platform.core.call.impl.DefaultRequestBuilder;
import com.zennodor.platform.core.call.impl.DefaultResponseParser;
import com.zennodor.platform.core.security.CryptoConfig;
import com.zennodor.platform.core.security.CryptoFactory;
import com.zennodor.platform.core.security.CryptoPolicy;
import com.zennodor.platform.core.security.CryptoPolicy.CryptoTypes;
import com.zennodor.platform.core.util.StringUtils;
import com.dalbevia.pubg.utils.U9Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The platform's signed packets and replies, and the app's param encoding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformWireTest {

    /**
     * JUnit makes a new instance for each test, so these are rebuilt every time and shared by that
     * test and parse.
     */
    private final CryptoConfig config = Configuration.getDefault().getCryptoConfig();
    private final CryptoPolicy des = CryptoFactory.createCryptoPolicy(CryptoTypes.DES);

    @Test
    public void packetCarriesPidAndSignatureAndIsEncrypted() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("mobile", "13800000000");
        data.put("empty", "");
        // buildPacket writes the signature back into the map passed in, which the last assertion
        // reads.
        Packet packet = new DefaultRequestBuilder().buildPacket(data, des, config);

        String plain = des.decrypt(packet.getData(), config.getCryptoKey());
        assertTrue(plain.contains("pid=" + packet.getId()));
        assertNotEquals(plain, packet.getData());
        // signed over the sorted non-empty pairs, the signature itself left out
        String expected = StringUtils.md5Summary(config.getSignaturePrefix()
                + "mobile=13800000000&pid=" + packet.getId() + config.getSignatureSuffix());
        assertEquals(expected, data.get(config.getSignatureName()));
    }

    @Test
    public void cryptoPoliciesRoundTrip() {
        // Non-ASCII text and a 40-character run check that each policy keeps multi-byte characters
        // and longer input intact.
        String text = "nick=玩家一号&pid=12&x=" + "a".repeat(40);
        for (CryptoTypes type : new CryptoTypes[]{CryptoTypes.DEFAULT, CryptoTypes.DES, CryptoTypes.BASE64}) {
            CryptoPolicy policy = CryptoFactory.createCryptoPolicy(type);
            assertEquals(type.name(), text, policy.decrypt(policy.encrypt(text, config.getCryptoKey()), config.getCryptoKey()));
        }
        // a packet that is not DES text is refused, not handed on as plain text
        assertNull(des.decrypt("not-a-packet", config.getCryptoKey()));
    }

    @Test
    public void replyCodesAndSignature() {
        // Code 0 is success and the output is handed on as the data; 4111 means the session check
        // failed.
        assertEquals(ErrorCodes.SUCCESS, parse(0, "{\"score\":5}", true).getError());
        assertEquals("{\"score\":5}", parse(0, "{\"score\":5}", true).getData());
        assertEquals(ErrorCodes.SESSION_VERIFY_FAILED, parse(4111, "\"\"", true).getError());
        // Any other code is a plain failure and carries the reply's error_msg.
        Response other = parse(5003, "\"\"", true);
        assertEquals(ErrorCodes.FAILED, other.getError());
        assertEquals("message 5003", other.getErrorMessage());
        // A tampered signature is reported as a failed net check even though the code is 0.
        assertEquals(ErrorCodes.NET_VERIFY_FAILED, parse(0, "{\"score\":5}", false).getError());
        Response garbage = new Response(new Packet());
        garbage.setError(ErrorCodes.SUCCESS);
        // A reply that decrypts but is not JSON is reported as a data error.
        garbage.setData(des.encrypt("<html>", config.getCryptoKey()));
        assertEquals(ErrorCodes.NET_DATA_ERROR, new DefaultResponseParser().parse(garbage, des, config).getError());
    }

    private Response parse(int code, String output, boolean goodSignature) {
        // The signature covers only the raw output text between the prefix and suffix; the bad
        // variant replaces its first character with '0'.
        String sign = StringUtils.md5Summary(config.getSignaturePrefix() + output + config.getSignatureSuffix());
        String body = "{\"error_code\":" + code + ",\"error_msg\":\"message " + code + "\",\"output\":" + output
                + ",\"signature\":\"" + (goodSignature ? sign : "0" + sign.substring(1)) + "\"}";
        Response response = new Response(new Packet());
        response.setError(ErrorCodes.SUCCESS);
        // The body is DES-encrypted with the shared key, the same way the parser expects a reply
        // from the server.
        response.setData(des.encrypt(body, config.getCryptoKey()));
        return new DefaultResponseParser().parse(response, des, config);
    }

    @Test
    public void base64CodeOfParams() {
        Map<String, String> map = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, which the expected "userid=7&task=0" relies on.
        map.put("userid", "7");
        map.put("task", "0");
        String code = U9Utils.getBase64Code(map);
        assertEquals("userid=7&task=0", new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8));
    }
}

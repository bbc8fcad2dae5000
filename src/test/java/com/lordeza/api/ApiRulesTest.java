/*
 * Unit checks, run under Robolectric, of the rules the network calls depend on. ApiParams must
 * sign each request, with the key header being the MD5 of the private key, app id and request id.
 * ApiRequest and HttpHelper must carry Basic credentials and read replies as UTF-8. ConfigReader
 * must turn a serialized ApiConfig with Base64 fields into plain values, and JsonMapper must fill
 * an object's fields from keys of the same name.
 */
package com.lordeza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.lordeza.utl.JsonMapper;
import com.sun.net.httpserver.HttpServer;
import com.velvovel.ads.entity.Advertise;
import com.velvovel.ads.entity.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the calls rest on: signing, reading the config, mapping replies. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    @Test
    public void paramsAreSignedWithKeyAppidAndRequestId() throws Exception {
        ApiParams params = new ApiParams(new ApiConfig("app", "secret", "http://127.0.0.1:1/api"));
        String requestId = params.headers.get("requestid");
        // The signature input is the private key, then the app id, then the request id; BigInteger
        // with signum 1 keeps the digest positive and %032x restores leading zeros, giving 32
        // lowercase hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(("secretapp" + requestId).getBytes())));
        assertEquals(md5, params.headers.get("key"));
        assertEquals("app", params.headers.get("appid"));
        assertEquals("http://127.0.0.1:1/api", params.url);
    }

    @Test
    public void credentialsGoInOneHeaderLineAndRepliesAreReadAsUtf8() throws Exception {
        ApiParams params = new ApiParams(new ApiConfig("app", "secret", "http://127.0.0.1:1/api"));
        ApiRequest request = new ApiRequest(Request.Method.POST, params, null, null);
        request.setCredentials("user", "pass");
        // setCredentials must produce a single header line in the Basic scheme.
        assertEquals("Basic dXNlcjpwYXNz", request.getHeaders().get("Authorization"));
        // The reply bytes are UTF-8, so the Vietnamese text survives only if parseNetworkResponse
        // decodes with that charset.
        Response<JSONObject> reply = request.parseNetworkResponse(new NetworkResponse("{\"text\":\"Thông báo\"}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("Thông báo", reply.result.getString("text"));

        // Port 0 lets the system pick a free port; the handler echoes back as JSON the
        // Authorization header it received.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ("{\"auth\":" + JSONObject.quote(ex.getRequestHeaders().getFirst("Authorization")) + "}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            params.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
            // HttpHelper sends the scheme in upper case, unlike ApiRequest above, and the test
            // pins that form.
            assertEquals("BASIC dXNlcjpwYXNz", new JSONObject(HttpHelper.postFormWithAuth(params, "user", "pass")).getString("auth"));
        } finally {
            // Stopped in finally so the port is released even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void configReaderDecodesApiConfigAndRefusesOtherClasses() throws Exception {
        // The fields are stored Base64-encoded and read back decoded, in the order app id, private
        // key, URL.
        ApiConfig read = new ConfigReader().readConfig(serialized(new ApiConfig(base64("app"), base64("secret"), base64("http://h/api"))));
        assertEquals(Arrays.asList("app", "secret", "http://h/api"), Arrays.asList(read.getAppid(), read.getPrivate_key(), read.getUrl()));
        // Any other serialized class yields null rather than an exception.
        assertNull(new ConfigReader().readConfig(serialized(new Date())));
    }

    @Test
    public void jsonMapperFillsFieldsNamedByKeys() throws Exception {
        JSONArray ads = new JSONArray("[{\"Id\":3,\"Title\":\"Game\",\"PriceUser\":10000,\"IsInstall\":1,\"Other\":1}]");
        Advertise ad = JsonMapper.fromJsonArray(Advertise.class, ads).get(0);
        // The number under PriceUser lands in a String field as 10000, and the unknown key Other
        // is ignored.
        assertEquals(Arrays.asList(3, "Game", "10000", 1), Arrays.asList(ad.getId(), ad.getTitle(), ad.getPriceUser(), ad.getIsInstall()));
        // A field with no matching key stays null.
        assertNull(ad.getLink());
        UserInfo user = JsonMapper.fromJson(UserInfo.class, new JSONObject("{\"Id\":1,\"Money\":500,\"allowSetup\":false}"));
        assertEquals(500, user.getMoney());
        assertFalse(user.getAllowSetup());
        // A UserInfo with no message key reads back an empty message.
        assertEquals("", user.getMessage());
        assertEquals(Arrays.asList("a", "b"), JsonMapper.fromJsonArray(String.class, new JSONArray("[\"a\",\"b\"]")));
        // Rate shows that a package-private double field is filled as well.
        assertEquals(1.5, JsonMapper.fromJson(Rate.class, new JSONObject("{\"value\":1.5}")).value, 0);
    }

    /**
     * Static and public, so the mapper can create it without an outer instance.
     */
    public static class Rate {
        double value;
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    /**
     * The stream is closed before the bytes are taken, so ObjectOutputStream has flushed
     * everything it buffered.
     */
    private static InputStream serialized(Object object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }
}

/*
 * Checks the app's HTTP layer from three sides: the shared ServiceGenerator client must put
 * session headers and a language parameter on each call, ResponseInterceptor must turn marked
 * reply bodies back into plain JSON, and the client's TLS setup must reach the server where a
 * client trusting only the JDK's certificate store cannot. The reply tests never use the network:
 * intercept feeds a canned body through ResponseInterceptor, while aesHex, deflate and a fresh RSA
 * key pair build the encoded bodies it must undo.
 */
package com.zenrafen.live.cam.start;

import com.zenrafen.live.cam.api.LoginApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.api.UserInfoApiService;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.login.Screens;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.login.SplashActivity;
import com.zenrafen.live.cam.utils.ResponseInterceptor;
import com.zenrafen.live.cam.utils.RsaUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Headers and parameters on every call, the reply decoding, TLS against the bundled keystore. */
public class HttpTest extends Screens {

    @Test
    public void everyCallCarriesTheSessionHeadersAndLanguage() throws Exception {
        // The nanoTime remainder gives each run a fresh username, so the sign-up does not collide
        // with names already taken on the server.
        UserLoginBean user = signUp("http" + System.nanoTime() % 1000000, "http-secret", "Http");
        App.saveUserLogin(user);
        // The stored balance of 21 is what getTokens must return below, which ties the reply to
        // this user's headers.
        server.state().setBalance(user.getUuid2(), 21, 0);
        Request[] seen = new Request[1];
        // A network interceptor runs after every application interceptor of the derived client, so
        // seen[0] holds the request as it finally went out, with whatever headers the app added.
        // The one-element array lets the lambda store it, and only the latest call is kept.
        OkHttpClient client = ServiceGenerator.okHttpClient.newBuilder().addNetworkInterceptor(chain -> {
            seen[0] = chain.request();
            return chain.proceed(chain.request());
        }).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.service.example/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
        CommonBean reply = retrofit.create(UserInfoApiService.class).getTokens(user.getUuid2()).execute().body();
        assertEquals(21, reply.getTokens().getToken());
        assertEquals(user.getUuid2(), seen[0].header("uuid2"));
        assertEquals(user.getiToken(), seen[0].header("iToken"));
        assertEquals(user.getTokenV2(), seen[0].header("tokenV2"));
        // sid is checked only for its shape: exactly 32 lowercase hex digits.
        assertTrue(seen[0].header("sid").matches("[0-9a-f]{32}"));
        assertEquals(LocalUserInfo.getString("device_uuid", ""), seen[0].header("uuid"));
        assertTrue(seen[0].url().queryParameter("lang").length() > 0);
        // a login goes without the session's tokens
        Map<String, String> login = SplashActivity.deviceParams();
        login.put("username", "carlos");
        login.put("password", "carlos1234");
        // The login reply is not checked, only the request. After this call seen[0] is the login
        // request, whose iToken and tokenV2 headers must be present but empty even though a user
        // is saved.
        retrofit.create(LoginApiService.class).login(login).execute();
        assertEquals("", seen[0].header("iToken"));
        assertEquals("", seen[0].header("tokenV2"));
    }

    @Test
    public void repliesAreDecodedByTheirMarker() throws Exception {
        // The saved user's invite code feeds the keys of the "encode" and "encodeV2" replies
        // below.
        UserLoginBean user = new UserLoginBean();
        user.setInvite_code("a1b2c3d4");
        App.saveUserLogin(user);
        String plain = "{\"success\":1,\"message\":\"plain\"}";
        // A body with none of the markers comes back unchanged.
        assertEquals(plain, intercept(plain));
        // AES, hex: the invite code as key (padded with '0' to 24), then with the app's fixed
        // suffix (cut to 24)
        assertEquals(plain, intercept("{\"encode\":\"" + aesHex("a1b2c3d4000000000000000000", plain) + "\"}"));
        // The key strings are sized for aesHex's 24-character cut. The 8-character invite code
        // plus 18 zeros (26) is cut to 24. The 17-character constant plus seven zeros is exactly
        // 24. The code plus the constant (25) loses its last character.
        assertEquals(plain, intercept("{\"encodeNew\":\"" + aesHex("YOUR_RESPONSE_KEY" + "0000000", plain) + "\"}"));
        assertEquals(plain, intercept("{\"encodeV2\":\"" + aesHex("a1b2c3d4" + "YOUR_RESPONSE_KEY", plain) + "\"}"));
        // zlib, base64, with and without the length
        String packed = Base64.getEncoder().encodeToString(deflate(plain));
        // The body is Base64 of the raw zlib stream. The "length" field is plain.length(), which
        // is also its byte count since the text is ASCII. The next call checks that the decoder
        // copes without it.
        assertEquals(plain, intercept("{\"compress\":\"" + packed + "\",\"length\":" + plain.length() + "}"));
        assertEquals(plain, intercept("{\"compress\":\"" + packed + "\"}"));
        // RSA, encrypted with the private half of a 1024-bit test key pair (128-byte blocks), two blocks
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit modulus gives 128-byte blocks, and PKCS#1 v1.5 padding leaves at most 117
        // bytes of input per block.
        generator.initialize(1024);
        KeyPair keys = generator.genKeyPair();
        String appKey = RsaUtils.publicKey;
        // RsaUtils.publicKey is swapped for this pair's public half, X.509-encoded as Base64, so
        // the reply below can be opened. The app's key is saved first and put back in the finally,
        // so later tests see it.
        RsaUtils.publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        // The 24-character prefix, 150 'x' from the NUL-filled array and the 2-character suffix
        // make 176 bytes, too many for one block.
        String longer = "{\"success\":1,\"message\":\"" + new String(new char[150]).replace('\0', 'x') + "\"}";
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        byte[] bytes = longer.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream sealed = new ByteArrayOutputStream();
        // The text is split as 100 + 76 bytes, each under 117, giving two 128-byte blocks (256
        // bytes) that the decoder must take apart and join.
        sealed.write(rsa.doFinal(bytes, 0, 100));
        sealed.write(rsa.doFinal(bytes, 100, bytes.length - 100));
        try {
            assertEquals(longer, intercept("{\"rsa\":\"" + Base64.getEncoder().encodeToString(sealed.toByteArray()) + "\"}"));
        } finally {
            RsaUtils.publicKey = appKey;
        }
        // a marker beside "success" and a non-JSON body pass through
        assertEquals("{\"success\":1,\"encode\":\"00\"}", intercept("{\"success\":1,\"encode\":\"00\"}"));
        assertEquals("[1,2]", intercept("[1,2]"));
    }

    @Test
    public void tlsTrustsOnlyTheBundledKeystore() throws Exception {
        // The app's own client must get a 200 over TLS for the terms page, which AppApi.page
        // serves.
        Request request = new Request.Builder().url("https://www.service.example/terms").build();
        try (Response r = ServiceGenerator.okHttpClient.newCall(request).execute()) {
            assertEquals(200, r.code());
        }
        KeyStore system = KeyStore.getInstance(KeyStore.getDefaultType());
        // This is the JDK's default trust store. Loading it with a null password reads it without
        // an integrity check.
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            system.load(in, null);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(system);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        OkHttpClient other = new OkHttpClient.Builder()
                .sslSocketFactory(tls.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]).build();
        try (Response r = other.newCall(request).execute()) {
            // fail throws an AssertionError, which the catch below does not take, so any response
            // at all fails the test.
            fail("a client without the bundled keystore reached the server: " + r.code());
        } catch (SSLHandshakeException expected) {
            // refused: the server's certificate is only in the app's keystore
        }
    }

    static String intercept(String body) throws Exception {
        // Interceptors run in the order added. ResponseInterceptor calls proceed, and the second
        // lambda answers without proceeding, so no request leaves the JVM and the canned 200 body
        // flows back through ResponseInterceptor's decoding.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ResponseInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(MediaType.get("application/json"), body)).build())
                .build();
        try (Response r = client.newCall(new Request.Builder().url("https://www.service.example/x").build()).execute()) {
            // The body is read inside try-with-resources, which closes the response after string()
            // has consumed it.
            return r.body().string();
        }
    }

    /** AES-CBC with the first 24 characters of the key, as hex. */
    static String aesHex(String key, String text) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Only the first 24 characters are used, which gives a 24-byte AES-192 key when they are
        // ASCII. The IV is a fixed 16 bytes, so a given key and text always give the same hex.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 24).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("1234567890123456".getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        for (byte b : aes.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            // Each byte becomes two lowercase hex digits. For example, the 31-byte plain reply
            // pads to 32 bytes and gives 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static byte[] deflate(String text) {
        Deflater deflater = new Deflater();
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] out = new byte[1024];
        // Calling finish() before the single deflate call makes it write the whole stream, header
        // and checksum included, as far as the 1024-byte buffer holds. n is the number of bytes
        // written, and copyOf trims the buffer to it.
        int n = deflater.deflate(out);
        // end() frees the deflater's native memory.
        deflater.end();
        return java.util.Arrays.copyOf(out, n);
    }
}

// Part of the stub backend (see StubServer): the Cognito identity and S3 calls the AWS SDK makes.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

/**
 * Cognito identity (JSON 1.1 on cognito-identity.us-east-1.amazonaws.com): GetId gives an
 * unauthenticated identity of a pool, GetCredentialsForIdentity temporary credentials for a known
 * identity. S3 (voicecall.s3.amazonaws.com/key, or s3.amazonaws.com/voicecall/key): PUT and GET of
 * objects, signed with credentials Cognito issued; bucket "voicecall" is the upload store served at
 * http://storage.example/voicecall/key.
 */
final class AwsApi {
    private static final long CREDENTIALS_TTL_SECONDS = 3600;
    private static final Pattern ACCESS_KEY = Pattern.compile("Credential=([A-Z0-9]+)/|^AWS ([A-Z0-9]+):");

    private static final class Credentials {
        final String secret;
        final String sessionToken;
        final long expiresMillis;

        Credentials(String secret, String sessionToken, long expiresMillis) {
            this.secret = secret;
            this.sessionToken = sessionToken;
            this.expiresMillis = expiresMillis;
        }
    }

    private final State state;
    /** identity id → pool id */
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    private final Map<String, Credentials> credentials = new ConcurrentHashMap<>();

    AwsApi(State state) {
        this.state = state;
    }

    // ---- Cognito identity ----

    MockResponse cognito(Req req) {
        String target = req.header("X-Amz-Target");
        JsonObject in;
        try {
            in = JsonParser.parseString(req.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            return cognitoError("SerializationException", "body is not a JSON object");
        }
        if (target.endsWith(".GetId")) {
            String pool = in.has("IdentityPoolId") ? in.get("IdentityPoolId").getAsString() : "";
            if (pool.isEmpty()) {
                return cognitoError("ValidationException", "IdentityPoolId is required");
            }
            // Any non-empty pool id gets an identity, always in us-east-1, whereas Cognito answers
            // ResourceNotFoundException for an identity pool that does not exist.
            String id = "us-east-1:" + UUID.randomUUID();
            identities.put(id, pool);
            JsonObject out = new JsonObject();
            out.addProperty("IdentityId", id);
            return cognitoReply(out);
        }
        if (target.endsWith(".GetCredentialsForIdentity")) {
            String id = in.has("IdentityId") ? in.get("IdentityId").getAsString() : "";
            if (!identities.containsKey(id)) {
                return cognitoError("ResourceNotFoundException", "Identity '" + id + "' not found.");
            }
            long expires = System.currentTimeMillis() / 1000 + CREDENTIALS_TTL_SECONDS;
            String keyId = "ASIA" + state.randomToken(8).toUpperCase();
            Credentials c = new Credentials(state.randomToken(20), state.randomToken(32), expires * 1000);
            credentials.put(keyId, c);
            JsonObject creds = new JsonObject();
            creds.addProperty("AccessKeyId", keyId);
            creds.addProperty("SecretKey", c.secret);
            creds.addProperty("SessionToken", c.sessionToken);
            creds.addProperty("Expiration", expires);
            JsonObject out = new JsonObject();
            out.addProperty("IdentityId", id);
            out.add("Credentials", creds);
            return cognitoReply(out);
        }
        return cognitoError("UnknownOperationException", "not served: " + target);
    }

    private static MockResponse cognitoReply(JsonObject out) {
        return new MockResponse().setHeader("Content-Type", "application/x-amz-json-1.1")
                .setHeader("x-amzn-RequestId", UUID.randomUUID().toString()).setBody(out.toString());
    }

    private static MockResponse cognitoError(String type, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("__type", type);
        out.addProperty("message", message);
        return cognitoReply(out).setResponseCode(400).setHeader("x-amzn-ErrorType", type);
    }

    // ---- S3 ----

    MockResponse s3(Req req) {
        String bucket;
        String key;
        String path = req.path.startsWith("/") ? req.path.substring(1) : req.path;
        if (req.host.endsWith(".s3.amazonaws.com") || req.host.matches(".+\\.s3[.-][a-z0-9-]+\\.amazonaws\\.com")) {
            bucket = req.host.substring(0, req.host.indexOf(".s3"));
            key = path;
        } else {
            int slash = path.indexOf('/');
            bucket = slash < 0 ? path : path.substring(0, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        }
        if (!bucket.equals(StubServer.BUCKET)) {
            return s3Error(404, "NoSuchBucket", "The specified bucket does not exist");
        }
        if (key.isEmpty()) {
            // HEAD bucket: the SDK asks where the bucket lives before its first request.
            return req.method.equals("HEAD") ? new MockResponse().setHeader("x-amz-bucket-region", "us-east-1")
                    : s3Error(400, "InvalidRequest", "object key is missing");
        }
        if (req.method.equals("GET") || req.method.equals("HEAD")) {
            State.Upload u = state.upload(key);
            if (u == null) {
                return s3Error(404, "NoSuchKey", "The specified key does not exist.");
            }
            MockResponse r = new MockResponse().setHeader("Content-Type", u.contentType)
                    .setHeader("ETag", "\"" + md5(u.bytes) + "\"");
            return req.method.equals("HEAD") ? r.setHeader("Content-Length", u.bytes.length)
                    : r.setBody(new okio.Buffer().write(u.bytes));
        }
        // DELETE and every other method get 405 here, though S3 also deletes objects.
        if (!req.method.equals("PUT")) {
            return s3Error(405, "MethodNotAllowed", "not served: " + req.method);
        }
        String denied = checkSignedBy(req);
        if (denied != null) {
            return s3Error(403, denied, "The request is not signed with credentials this server issued.");
        }
        byte[] bytes = req.body;
        if ("STREAMING-AWS4-HMAC-SHA256-PAYLOAD".equals(req.header("x-amz-content-sha256"))
                || req.header("Content-Encoding").contains("aws-chunked")) {
            bytes = unchunk(bytes);
            if (bytes == null) {
                return s3Error(400, "IncompleteBody", "aws-chunked body is malformed");
            }
        }
        state.putUpload(key, bytes, contentType(req.header("Content-Type"), key));
        return new MockResponse().setHeader("ETag", "\"" + md5(bytes) + "\"")
                .setHeader("x-amz-request-id", state.randomToken(8));
    }

    /** Null when the request names an unexpired access key Cognito issued, with its session token. */
    private String checkSignedBy(Req req) {
        // Only the access key id, its expiry and the session token are checked; the SigV4
        // signature is never recomputed with the secret, whereas S3 rejects a request whose
        // signature does not match.
        Matcher m = ACCESS_KEY.matcher(req.header("Authorization"));
        if (!m.find()) {
            return "AccessDenied";
        }
        Credentials c = credentials.get(m.group(1) != null ? m.group(1) : m.group(2));
        if (c == null) {
            return "InvalidAccessKeyId";
        }
        if (c.expiresMillis < System.currentTimeMillis()) {
            return "ExpiredToken";
        }
        if (!c.sessionToken.equals(req.header("x-amz-security-token"))) {
            return "InvalidToken";
        }
        return null;
    }

    /** Decodes aws-chunked: "hex-size;chunk-signature=…\r\n" data "\r\n" …, ending with size 0. */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) {
                eol++;
            }
            if (eol + 1 >= in.length) {
                return null;
            }
            String header = new String(in, i, eol - i, StandardCharsets.US_ASCII);
            // The chunk-signature after the semicolon is skipped unchecked; S3 verifies each
            // chunk's signature against the one before it.
            int semi = header.indexOf(';');
            int size;
            try {
                size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            } catch (NumberFormatException e) {
                return null;
            }
            i = eol + 2;
            if (size == 0) {
                return out.toByteArray();
            }
            if (i + size > in.length) {
                return null;
            }
            out.write(in, i, size);
            i += size + 2;
        }
        return null;
    }

    private static String contentType(String given, String key) {
        String k = StubServer.lower(key);
        // Unlike S3, which keeps the Content-Type as sent and stores binary/octet-stream when none
        // is given, a missing or generic type is replaced here by one guessed from the key's
        // extension, falling back to application/octet-stream.
        if (!given.isEmpty() && !given.startsWith("application/octet-stream") && !given.startsWith("binary/")) {
            return given;
        }
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".mp4")) {
            return "video/mp4";
        }
        return given.isEmpty() ? "application/octet-stream" : given;
    }

    private static MockResponse s3Error(int code, String s3Code, String message) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + s3Code + "</Code><Message>"
                        + message + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>");
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

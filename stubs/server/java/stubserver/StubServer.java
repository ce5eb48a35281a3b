// Stand-in for the app's backend (www.service.example, games-api.service.example, storage.example)
// and for the AWS endpoints the upload code calls (Cognito identity, S3); see stubs/README.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One small server for everything the app reaches over the network: a TLS listener on
 * 127.0.0.1:443 that dispatches by Host header (the app's API hosts, the websocket, the IM and RTC
 * relays, Cognito and S3) and a plain listener on 127.0.0.1:80 for the upload store. All replies
 * are computed from the request and the in-memory {@link State}, seeded from stubs/server/seed.json.
 *
 * The JVM reaches it through -Djdk.net.hosts.file=stubs/hosts; the AWS SDK and the websocket
 * client trust it through -Djavax.net.ssl.trustStore=src/main/res/raw/cakingme2021
 * (-Djavax.net.ssl.trustStoreType=PKCS12, -Djavax.net.ssl.trustStorePassword=KEYSTORE_PASSWORD).
 * Paths can be changed with -Dstub.seed, -Dstub.keystore, -Dstub.httpsPort, -Dstub.httpPort.
 */
public final class StubServer implements AutoCloseable {
    public static final String API_HOST = "www.service.example";
    public static final String GAMES_HOST = "games-api.service.example";
    public static final String STORAGE_HOST = "storage.example";
    public static final String COGNITO_HOST = "cognito-identity.us-east-1.amazonaws.com";
    public static final String BUCKET = "voicecall";
    static final String KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD";
    /** Holds the running server's closer: a copy of this class in another class loader stops it. */
    private static final String RUNNING_KEY = "stubserver.running";

    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static StubServer instance;

    private final State state;
    private final Hub hub;
    private final ImRelay im;
    private final RtcRelay rtc;
    private final AppApi app;
    private final AwsApi aws;
    private final BillingApi billing;
    private final SSLContext sslContext;
    private final MockWebServer https = new MockWebServer();
    private final MockWebServer http = new MockWebServer();

    private StubServer(JsonObject seed, SSLContext sslContext) {
        this.sslContext = sslContext;
        state = new State(seed);
        hub = new Hub(state);
        im = new ImRelay(state);
        rtc = new RtcRelay();
        app = new AppApi(state, hub);
        app.more.add(new MatchApi(state, hub));
        app.more.add(new RoomsApi(state, hub));
        app.more.add(new MeApi(state, hub));
        app.more.add(new ChatApi(state, im));
        app.more.add(new SocialApi(state));
        aws = new AwsApi(state);
        app.more.add(billing = new BillingApi(state));
    }

    /**
     * Starts the server once per JVM (binds 443 and 80 on 127.0.0.1) and returns it; later calls
     * return the running one.
     */
    public static synchronized StubServer start() {
        // A copy in another class loader may have stopped this one and taken the ports since.
        if (instance != null && System.getProperties().get(RUNNING_KEY) == instance) {
            return instance;
        }
        try {
            // A copy loaded by another class loader (e.g. another Robolectric sandbox) holds the
            // ports: stop it, one server per JVM.
            Object other = System.getProperties().get(RUNNING_KEY);
            if (other instanceof AutoCloseable) {
                ((AutoCloseable) other).close();
            }
            StubServer server = new StubServer(loadSeed(), serverTls());
            server.listen();
            System.getProperties().put(RUNNING_KEY, server);
            instance = server;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    /** Stops the running server, if any; start() makes a fresh one with fresh state. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public static synchronized StubServer get() {
        return instance;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println("stub server: https://127.0.0.1:" + server.https.getPort()
                + " (" + API_HOST + ", " + GAMES_HOST + ", " + COGNITO_HOST + ", " + BUCKET + ".s3.amazonaws.com), http://127.0.0.1:"
                + server.http.getPort() + " (" + STORAGE_HOST + "); Ctrl-C to stop");
        Thread.currentThread().join();
    }

    public State state() {
        return state;
    }

    /** The app's command websocket (/ws): connections per user and the command handlers. */
    public Hub hub() {
        return hub;
    }

    /** The token shop: product list and purchase reports. */
    public BillingApi billing() {
        return billing;
    }

    public ImRelay im() {
        return im;
    }

    public RtcRelay rtc() {
        return rtc;
    }

    public int httpsPort() {
        return https.getPort();
    }

    public int httpPort() {
        return http.getPort();
    }

    /** Client-side TLS trusting the server's certificate (for test clients). */
    public SSLContext clientTls() {
        return clientTlsContext();
    }

    @Override
    public void close() {
        hub.closeAll();
        im.closeAll();
        rtc.closeAll();
        try {
            https.shutdown();
        } catch (IOException ignored) {
        }
        try {
            http.shutdown();
        } catch (IOException ignored) {
        }
        if (System.getProperties().get(RUNNING_KEY) == this) {
            System.getProperties().remove(RUNNING_KEY);
        }
        synchronized (StubServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void listen() throws IOException {
        // MockWebServer logs every request at INFO.
        QUIET.setLevel(Level.WARNING);
        // Listens where the hosts file (-Djdk.net.hosts.file) sends the app's hosts: 127.0.0.1 in stubs/hosts.
        InetAddress loopback = InetAddress.getByName(API_HOST);
        https.useHttps(sslContext.getSocketFactory(), false);
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        https.setDispatcher(new Router(https, true));
        http.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        http.setDispatcher(new Router(http, false));
        https.start(loopback, Integer.getInteger("stub.httpsPort", 443));
        http.start(loopback, Integer.getInteger("stub.httpPort", 80));
    }

    /** Dispatches one request by Host header and path. */
    private final class Router extends Dispatcher {
        private final MockWebServer server;
        private final boolean secure;

        Router(MockWebServer server, boolean secure) {
            this.server = server;
            this.secure = secure;
        }

        @Override
        public MockResponse dispatch(RecordedRequest recorded) {
            drain(server);
            Req req = new Req(recorded);
            try {
                if (!secure) {
                    return app.storage(req);
                }
                String host = req.host;
                if (host.equals(COGNITO_HOST)) {
                    return aws.cognito(req);
                }
                if (host.endsWith("amazonaws.com")) {
                    return aws.s3(req);
                }
                if (host.equals(API_HOST) || host.equals("localhost") || host.equals("127.0.0.1")) {
                    if (req.path.equals("/ws")) {
                        return hub.upgrade(req);
                    }
                    if (req.path.equals("/im")) {
                        return im.upgrade(req);
                    }
                    if (req.path.equals("/rtc")) {
                        return rtc.upgrade(req);
                    }
                    return app.api(req);
                }
                if (host.equals(GAMES_HOST)) {
                    return app.games(req);
                }
                return Req.text(421, "no such host here: " + host);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Req.text(500, "stub server error: " + e);
            }
        }
    }

    /** MockWebServer keeps every request for takeRequest(); nothing here reads them. */
    private static void drain(MockWebServer server) {
        try {
            while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // dropped
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- files and TLS ----

    static File projectFile(String property, String relative) {
        String path = System.getProperty(property);
        if (path != null) {
            return new File(path);
        }
        // Run from the project root (mvn, the start command) or from stubs/server.
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (int i = 0; i < 3 && dir != null; i++, dir = dir.getParentFile()) {
            File f = new File(dir, relative);
            if (f.exists()) {
                return f;
            }
        }
        return new File(relative);
    }

    static JsonObject loadSeed() throws IOException {
        File file = projectFile("stub.seed", "stubs/server/seed.json");
        try (InputStream in = new FileInputStream(file)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static KeyStore keyStore() throws Exception {
        File file = projectFile("stub.keystore", "src/main/res/raw/cakingme2021");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        return ks;
    }

    private static SSLContext serverTls() throws Exception {
        KeyStore ks = keyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static X509TrustManager trustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore());
            return (X509TrustManager) tmf.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static SSLContext clientTlsContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new javax.net.ssl.TrustManager[]{trustManager()}, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}

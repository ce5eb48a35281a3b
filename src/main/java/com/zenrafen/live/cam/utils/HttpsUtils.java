package com.zenrafen.live.cam.utils;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Enumeration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS trust pinned to the certificate held by the app's bundled PKCS12 keystore (res/raw). Servers
 * are verified against that certificate only.
 */
public abstract class HttpsUtils {

    /**
     * The last params built by createSslParams; init installs them for HttpsURLConnection.
     */
    public static SSLParams lastParams;

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * Loads the keystore from rawRes with storePassword and trusts the certificate stored under
     * alias (every certificate of the store when the alias holds none). A keystore that cannot be
     * read leaves nothing to trust, so this throws.
     */
    public static SSLParams createSslParams(Context context, int rawRes, String storePassword, String alias) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, storePassword.toCharArray());

            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            Certificate certificate = store.getCertificate(alias);
            if (certificate != null) {
                trusted.setCertificateEntry(alias, certificate);
            } else {
                Enumeration<String> aliases = store.aliases();
                while (aliases.hasMoreElements()) {
                    String name = aliases.nextElement();
                    if (store.getCertificate(name) != null) {
                        trusted.setCertificateEntry(name, store.getCertificate(name));
                    }
                }
            }
            if (trusted.size() == 0) {
                throw new IllegalStateException("the keystore holds no certificate");
            }

            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trusted);
            X509TrustManager trustManager = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("no X509 trust manager");
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            SSLParams params = new SSLParams();
            params.trustManager = trustManager;
            params.sSLSocketFactory = sslContext.getSocketFactory();
            lastParams = params;
            return params;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the bundled keystore", e);
        }
    }

    /**
     * Makes HttpsURLConnection, used by code that takes no OkHttp client, verify servers with the
     * bundled trust as well. Until the keystore has been loaded the platform default stays.
     */
    public static void init() {
        if (lastParams != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(lastParams.sSLSocketFactory);
        }
    }
}

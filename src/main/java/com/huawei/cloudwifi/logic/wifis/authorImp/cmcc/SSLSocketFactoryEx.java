/*
 * Extends the Apache HTTP SSL socket factory but builds its own TLS context, and sends both
 * socket-creation overrides through it rather than through the context the superclass builds from
 * the given truststore.
 */
package com.huawei.cloudwifi.logic.wifis.authorImp.cmcc;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory for the non-public test environment (see HttpsUtil.getHttpClient): its TLS
 * context accepts every server certificate.
 */
public class SSLSocketFactoryEx extends SSLSocketFactory {

    /**
     * Created with the instance, before the constructor body runs; getInstance can throw
     * NoSuchAlgorithmException, which the constructor declares.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // Only the trust manager is supplied; key managers and the random source are left to the
        // provider defaults.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
            UnknownHostException {
        // Layers TLS over a socket that is already connected; autoClose decides whether closing
        // the TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket, which the HTTP client connects later.
        return sslContext.getSocketFactory().createSocket();
    }
}

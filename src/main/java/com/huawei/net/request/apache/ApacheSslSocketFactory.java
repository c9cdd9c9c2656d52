package com.huawei.net.request.apache;

import com.huawei.http.model.TrustAllManager;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory allows for creating secure connections for apache,
 * no check is made whether the peer is trusted or not
 * 
 */
public final class ApacheSslSocketFactory extends SSLSocketFactory {

    SSLContext sslContext = SSLContext.getInstance("TLS");

    public ApacheSslSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        super(truststore);
        TrustAllManager tm = new TrustAllManager();
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * Filter the enabled ciphers to remove the weak Cipher if any from the enabled list
     * 
     * @param sslSocket the socket whose enabled cipher suites are filtered
     */
    private static void filterCiphers(SSLSocket sslSocket) {
        String[] ciphers = sslSocket.getEnabledCipherSuites();
        List<String> supportedCiphers = new ArrayList<String>();
        for (String c : ciphers) {
            if (!c.contains("RC4")) {
                supportedCiphers.add(c);
            }
        }
        sslSocket.setEnabledCipherSuites(supportedCiphers.toArray(new String[supportedCiphers.size()]));
    }

    @Override
    public final Socket createSocket() throws IOException {
        SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket();
        filterCiphers(sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        filterCiphers(sslSocket);
        return sslSocket;
    }
}

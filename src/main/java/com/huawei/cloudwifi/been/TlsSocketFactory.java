/*
 * Apache HttpClient SSL socket factory that makes its sockets from its own TLS SSLContext. Plain
 * sockets come straight from that context, while sockets layered over an existing connection have
 * RC4 suites removed and the host name checked with the inherited verifier before they are
 * returned.
 */
package com.huawei.cloudwifi.been;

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

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * SSLContext.getInstance can throw NoSuchAlgorithmException, which is why the constructor
     * declares it.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        // Default trust managers: server certificates are checked against the system trust store
        this.sslContext.init(null, null, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket ss = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Keeps every enabled suite whose name lacks "RC4", so an entry such as
        // TLS_RSA_WITH_RC4_128_SHA is dropped and the rest stay in order.
        String[] c = ss.getEnabledCipherSuites();
        List cipherSuites = new ArrayList();
        for (String suite : c) {
            if (!suite.contains("RC4")) {
                cipherSuites.add(suite);
            }
        }
        ss.setEnabledCipherSuites((String[]) cipherSuites.toArray(new String[cipherSuites.size()]));
        // Runs after the suites are narrowed; verify throws an IOException on a host name
        // mismatch, so no socket is returned in that case.
        getHostnameVerifier().verify(host, ss);
        return ss;
    }
}

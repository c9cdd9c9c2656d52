/*
 * Creates TLS sockets for an HTTPS URL connection from an SSLContext built around TrustAllManager,
 * and removes from each socket every enabled cipher suite whose name contains RC4 before returning
 * it. Each of the five createSocket overloads passes its arguments unchanged to the context's own
 * socket factory, then runs filterCiphers on the result. Building the context happens once, in the
 * constructor; if getInstance throws, the error is only logged and sslContext stays null, and if
 * init throws, the context is kept but left uninitialized, so the socket methods cannot produce
 * sockets.
 */
package com.huawei.net.request.urlconnection;

import com.huawei.net.http.log.Logger;
import com.huawei.http.model.TrustAllManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * SSL socket factory allows for creating secure connections for URL connection
 *
 */
public final class UrlSslSocketFactory extends SSLSocketFactory {

    /**
     * Null until the constructor's getInstance succeeds.
     */
    SSLContext sslContext = null;

    public UrlSslSocketFactory() {
        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManager tm = new TrustAllManager();
            // TrustAllManager is the only trust manager given, so any server chain passes its
            // check; a new SecureRandom supplies the context's randomness.
            sslContext.init(null, new TrustManager[] { tm }, new SecureRandom());
        } catch (GeneralSecurityException e) {
            Logger.logError();
        }
    }

    /**
     * Filter the enabled ciphers to remove the weak Cipher if any from the enabled list
     * 
     * @param sslSocket the socket whose enabled cipher suites are filtered
     */
    private static void filterCiphers(SSLSocket sslSocket) {
        // Keeps the enabled suites in their original order and drops any whose name contains the
        // substring RC4; for example, enabled {A, B_RC4_C, D} becomes {A, D}, and if all of them
        // match, an empty list is set.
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
    public final Socket createSocket(String host, int port) throws IOException {
        SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket(host, port);
        filterCiphers(sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
        filterCiphers(sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket(host, port);
        filterCiphers(sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
        filterCiphers(sslSocket);
        return sslSocket;
    }

    /**
     * Layers TLS over an already connected socket, as used when tunnelling; autoClose decides
     * whether closing the TLS socket also closes the given one.
     */
    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket)sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        filterCiphers(sslSocket);
        return sslSocket;
    }

    /**
     * Both suite lists report empty arrays no matter what the context offers; the sockets
     * themselves still use the context's enabled suites minus those filtered out.
     */
    @Override
    public final String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return new String[0];
    }
}

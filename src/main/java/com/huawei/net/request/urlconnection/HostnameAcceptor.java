package com.huawei.net.request.urlconnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * HostnameVerifier implements for Connecting to the servers for which certificates 
 * are not verified
 *
 */
final class HostnameAcceptor implements HostnameVerifier {

    @Override
    public final boolean verify(String peerSession, SSLSession peerSessionSslSession) {
        return true;
    }
}

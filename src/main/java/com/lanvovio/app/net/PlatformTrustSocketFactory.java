/*
 * Supplies TLS sockets for the https scheme registered in HttpUtils.createHttpClient. Its own TLS
 * context is initialised with one PlatformTrustManager, and both ways of creating a socket take
 * sockets from that context rather than from the superclass's trust store. For a layered socket,
 * the requested host name is first written into the socket's address, then the TLS socket is
 * created and checked against the superclass's host name verifier before it is returned.
 */
package com.lanvovio.app.net;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class PlatformTrustSocketFactory extends SSLSocketFactory {

    /**
     * A field initialiser runs inside the constructor, which is why the constructor declares
     * NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public PlatformTrustSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, new TrustManager[] { new PlatformTrustManager(this) }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        forceHostName(socket,host);
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // a layered socket (e.g. through a proxy tunnel) gets the same host check as a direct one
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    // Writes the requested host name into the socket's InetAddress via reflection; failures are ignored
    private void forceHostName(Socket socket, String hostName) {
        try {
            Field hostNameField = InetAddress.class.getDeclaredField("hostName");
            hostNameField.setAccessible(true);
            hostNameField.set(socket.getInetAddress(), hostName);
        } catch (Exception ex) {

        }
    }
}

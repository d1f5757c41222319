/*
 * Adapts the platform's default X509 trust manager to the TLS context that
 * PlatformTrustSocketFactory builds. Server chains go straight to the platform check, so whether a
 * server is accepted follows the device's installed certificate authorities. The platform manager
 * is looked up once per instance, when the instance is constructed. If none can be found, every
 * server check fails with a CertificateException.
 */
package com.lanvovio.app.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {

    final PlatformTrustSocketFactory factory;

    private final X509TrustManager platformTrustManager = findPlatformTrustManager();

    PlatformTrustManager(PlatformTrustSocketFactory factory) {
        this.factory = factory;
    }

    // The platform's default trust manager, used to validate server certificate chains
    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore selects the platform's default certificate store.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
        }
        return null;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformTrustManager == null) {
            throw new CertificateException("No trust manager available");
        }
        // A chain the platform does not accept throws a CertificateException from here, which
        // aborts the handshake.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}

/*
 * Provides a lazily created, process-wide X509TrustManager that forwards every check to one
 * delegate. The constructor first tries a JKS key store read from the file trustedCerts in the
 * working directory, and it falls back to the platform default trust store only when the JKS type
 * itself is unavailable. Either way it keeps the first X509TrustManager the factory returns.
 * Callers get the shared object from getInstance, which yields null if construction threw.
 */
package com.tencent.ysdk.shell;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CombinedTrustManager implements X509TrustManager {

    private volatile static CombinedTrustManager instance = null;

    X509TrustManager delegate;

    CombinedTrustManager() throws Exception {
        KeyStore trustStore = null;
        try {
            trustStore = KeyStore.getInstance("JKS");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrustManagerFactory trustManagerFactory;
        TrustManager[] tms;
        if (trustStore != null) {
            FileInputStream in = null;
            try {
                in = new FileInputStream("trustedCerts");
                // If the JKS type exists but this file cannot be opened or loaded, the exception
                // leaves the constructor instead of falling back to the default store.
                trustStore.load(in, "passphrase".toCharArray());
                trustManagerFactory = TrustManagerFactory.getInstance("SunX509","SunJSSE");
                trustManagerFactory.init(trustStore);
                tms = trustManagerFactory.getTrustManagers();
            } finally {
                if (in != null)
                    in.close();
            }
        } else {
            // trustStore为空代表KeyStore注册异常，获取Android默认提供的defaultTrustManager
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore)null);
            tms = trustManagerFactory.getTrustManagers();
        }

        // The first X509 manager wins; with none the constructor throws, so a built instance
        // always has a delegate.
        for (int i = 0; i < tms.length; i++) {
            if (tms[i] instanceof X509TrustManager) {
                this.delegate = ((X509TrustManager) tms[i]);
                return;
            }
        }
        throw new Exception("Couldn't initialize");
    }

    public static CombinedTrustManager getInstance() {
        if (instance == null)
            synchronized (CombinedTrustManager.class) {
                if (instance == null) {
                    try {
                        instance = new CombinedTrustManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Leaving instance null means a later call tries construction again
                        // instead of caching the failure.
                        instance = null;
                    }
                }
            }
        return instance;
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            this.delegate.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw e;
        }
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        this.delegate.checkClientTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return this.delegate.getAcceptedIssuers();
    }
}

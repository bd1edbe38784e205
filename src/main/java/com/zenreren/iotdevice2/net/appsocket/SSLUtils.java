/*
 * Builds a TLS client context for mutual authentication. The client key pair is read from the
 * client.pfx asset and the certificates to trust from ca.pfx, both as PKCS12 stores opened with
 * the same password. getClientSSLContext caches the context in a static field. When construction
 * fails it returns null and leaves the cache empty, so the next call tries again.
 */
package com.zenreren.iotdevice2.net.appsocket;

import android.util.Log;

import com.zenreren.iotdevice2.base.AppApplication;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLUtils {
    private final static String TAG = "SSLUtils";

    private static SSLContext SSL_CONTEXT;

    public static SSLContext getClientSSLContext() {
        if (SSL_CONTEXT==null)
            SSL_CONTEXT=getClientSSLContext1();
        return  SSL_CONTEXT;
    }
    private static SSLContext getClientSSLContext1() {
        SSLContext sslContext = null;
        try {
            String keyPassword = "KEYSTORE_PASSWORD";


            KeyStore ks = KeyStore.getInstance("PKCS12");
            // try-with-resources closes each asset stream even when loading the store throws.
            try (InputStream clientIn = AppApplication.getInstance().getResources().getAssets().open("client.pfx")) {
                ks.load(clientIn, keyPassword.toCharArray());
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, keyPassword.toCharArray());


            TrustManagerFactory tmf ;
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            try (InputStream caIn = AppApplication.getInstance().getResources().getAssets().open("ca.pfx")) {
                trusted.load(caIn,
                        keyPassword.toCharArray());
            }
            tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trusted);

            sslContext = SSLContext.getInstance("TLS");
            // Passing null for SecureRandom lets the provider choose its default source of
            // randomness.
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        } catch (Exception e) {
            try {
                Log.e(TAG, "getClientSSLContext: "+e.getMessage() );
                e.printStackTrace();
                return null;
            } catch (Exception e2) {
                Log.e(TAG, "getClientSSLContext: "+e2.getMessage() );
                return null;
            }
        }
        return sslContext;
    }

}

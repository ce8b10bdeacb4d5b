/*
 * Walks the certificates of an already connected HTTPS connection and throws as soon as one X.509
 * certificate is outside its validity period.
 */
package analytics;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Checks the certificates a connected HTTPS server showed: each X.509 one must be valid now.
 */
public final class CertificateVerifier {
    public static void verify(HttpsURLConnection connection) throws SSLPeerUnverifiedException, CertificateException {
        // getServerCertificates throws SSLPeerUnverifiedException if the peer was not verified,
        // and IllegalStateException before the connection is made.
        for (Certificate certificate : connection.getServerCertificates()) {
            // Certificates of other types are skipped without any check; checkValidity throws an
            // expired or not-yet-valid CertificateException.
            if (certificate instanceof X509Certificate) {
                ((X509Certificate) certificate).checkValidity();
            }
        }
    }
}

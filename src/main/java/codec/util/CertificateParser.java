/*
 * Decodes encoded certificate bytes with the platform's X.509 CertificateFactory. It returns null
 * instead of throwing when the input is null or empty, when the data cannot be parsed, or when the
 * result is not an X.509 certificate.
 */
package codec.util;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertificateParser {
    public static X509Certificate parse(final byte[] encodedCert) {

        try {
            if (encodedCert == null || encodedCert.length == 0) {
                return null;
            }

            // A new factory is fetched on every call; getInstance reports failure as a
            // CertificateException, which also ends in null.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate cert = certificateFactory
                    .generateCertificate(new ByteArrayInputStream(encodedCert));
            // The non-X.509 branch throws into the catch below, so it also returns null, and
            // callers cannot tell a bad certificate from empty input.
            if (cert instanceof X509Certificate) {
                return (X509Certificate)cert;
            } else {
                throw new CertificateException("Not a X.509 certificate: " + cert.getType());
            }
        }
        catch (CertificateException e) {
            return null;
        }
    }
}

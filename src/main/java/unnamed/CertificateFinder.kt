package unnamed

import java.security.cert.X509Certificate

/**
 * Returns null when no trust anchor both issued the certificate and verifies its signature.
 */
interface CertificateFinder {
    /**
     * Returns a [X509Certificate] from the trust anchors that issued [certificate] and matches
     * its signature on it.
     */
    fun findByIssuerAndSignature(certificate: X509Certificate): X509Certificate?
}

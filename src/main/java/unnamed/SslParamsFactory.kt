/*
 * Assembles one SSLContext from an optional in-memory trust store of X.509 streams and an optional
 * BKS client key store, then returns its socket factory paired with the same trust manager so the
 * HTTP client can be given both together.
 */
package unnamed

import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS parameters for the HTTP client: trusts the given certificates (the system's when none are
 * given) and presents the client key store when one is given.
 */
object SslParamsFactory {

    class SslParams(val sSLSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

    fun create(certificates: Array<InputStream>?, bksFile: InputStream?, password: String?): SslParams {
        /**
         * An empty array counts as none, so init(null) below falls back to the platform's default
         * trust anchors.
         */
        val trustStore = if (certificates.isNullOrEmpty()) null else KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
            val factory = CertificateFactory.getInstance("X.509")
            // Aliases cert0, cert1 keep the entries distinct; each stream is closed after parsing,
            // and one that does not parse throws out of create.
            certificates.forEachIndexed { index, stream -> stream.use { setCertificateEntry("cert$index", factory.generateCertificate(it)) } }
        }
        val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(trustStore) }.trustManagers.filterIsInstance<X509TrustManager>().first()
        val keyManagers = bksFile?.use {
            val keyStore = KeyStore.getInstance("BKS").apply { load(it, password?.toCharArray()) }
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, password?.toCharArray()) }.keyManagers
        }
        /**
         * Null key managers mean no client certificate is offered.
         */
        val context = SSLContext.getInstance("TLS").apply { init(keyManagers, arrayOf(trustManager), SecureRandom()) }
        return SslParams(context.socketFactory, trustManager)
    }
}

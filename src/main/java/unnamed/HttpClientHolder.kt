/*
 * Holds one lazily built OkHttp client with a 10 MB response cache, a bundled PEM certificate for
 * TLS, 15-second connect and read timeouts, and three application interceptors. Each request
 * passes first through the offline-cache interceptor, then the header interceptor, then the
 * logging config, before reaching the cache or the network. The offline-cache interceptor decides
 * its behaviour from checkNetworkConnected. Both that check and loggingConfig read
 * BaseApplication.baseInstance, so it must be set before the holder is constructed.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.renmenex.chargingwallpaper.base.application.BaseApplication
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okio.Buffer

open class HttpClientHolder {

    /**
     * Built when the holder is constructed, not on first request.
     */
    private val loggingConfig: LoggingConfig = LoggingConfig.Builder()
        .context(BaseApplication.baseInstance)
        .enable()
        .requestTag("Request")
        .logBody()
        .responseTag("Response").build()


    /**
     * Content-Type is set, replacing any existing value, while User-Agent and Accept-Language are
     * appended with addHeader, so a request that already carries them ends up with both values.
     */
    private val onlineInterceptor: Interceptor by lazy {
        Interceptor { chain ->
            val request = chain.request().newBuilder()
                .header("Content-Type", "application/json")
                .addHeader("User-Agent", "Headline")
                .addHeader("Accept-Language", LanguageUtils.getSystemLanguage())
            chain.proceed(request.build())
        }
    }

    /**
     * Created on first access and then reused; offlineCacheInterceptor is also lazy, so referring
     * to it before its declaration works once construction has finished.
     */
    val okHttpClient: OkHttpClient by lazy {
        val httpCacheDirectory = File(BaseApplication.baseInstance.applicationContext.cacheDir, "response")
        // 10 * 1024 * 1024 = 10,485,760 bytes, kept under the cache directory's "response" folder.
        val cache = Cache(httpCacheDirectory, (10 * 1024 * 1024).toLong()) //10M
        // SSL parameters built from the bundled certificate
        val sslParams = SslParamsFactory.create(
                arrayOf(Buffer().writeUtf8("-----BEGIN CERTIFICATE-----\nMIIFjjCCBHagAwIBAgIQCv46DbQc7fWLugAvKHQqvjANBgkqhkiG9w0BAQsFADBu\nMQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3\nd3cuZGlnaWNlcnQuY29tMS0wKwYDVQQDEyRFbmNyeXB0aW9uIEV2ZXJ5d2hlcmUg\nRFYgVExTIENBIC0gRzEwHhcNMjAwMzA5MDAwMDAwWhcNMjEwMzA5MTIwMDAwWjAe\nMRwwGgYDVQQDExNzdGF0aWMueW9ob29pbmMuY29tMIIBIjANBgkqhkiG9w0BAQEF\nAAOCAQ8AMIIBCgKCAQEAlLKEtU3oRm/1/z9lIIV07FSQYL3d6NSBU65YeHIZHAnh\nimJx0cbCpgatDa4AATGJGvJp4CvbMLzwPeFfvj05HCP4lhHpip9sGZpjpg/u8MHF\nrvAK9SI40llmJp9jvHcyfgjbSnYsUPsDrTXNw0MZo4n1o8qpw/FBn/f2zG7qT3II\nPlUsWCmADIHGuyq56trw2YqRGuF/+Jey2dE0/DKWYDguK3K2cCww8SN+NW9ygBpl\nGct9pqZqYlXrSRQm6ivFO2C0cXCvjNiJRWS8O1cqLT04b0ccIpdy4UtNzuZU2MiI\nDZZovLSFOfUdL6yeRrIIrVSWzyP2oJmAVk7hSsG5XwIDAQABo4ICdjCCAnIwHwYD\nVR0jBBgwFoAUVXRPsnJP9WC6UNHX5lFcmgGHGtcwHQYDVR0OBBYEFE7GhMk3+Qdo\nTA3+SpX1HdJTZokjMB4GA1UdEQQXMBWCE3N0YXRpYy55b2hvb2luYy5jb20wDgYD\nVR0PAQH/BAQDAgWgMB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjBMBgNV\nHSAERTBDMDcGCWCGSAGG/WwBAjAqMCgGCCsGAQUFBwIBFhxodHRwczovL3d3dy5k\naWdpY2VydC5jb20vQ1BTMAgGBmeBDAECATCBgAYIKwYBBQUHAQEEdDByMCQGCCsG\nAQUFBzABhhhodHRwOi8vb2NzcC5kaWdpY2VydC5jb20wSgYIKwYBBQUHMAKGPmh0\ndHA6Ly9jYWNlcnRzLmRpZ2ljZXJ0LmNvbS9FbmNyeXB0aW9uRXZlcnl3aGVyZURW\nVExTQ0EtRzEuY3J0MAkGA1UdEwQCMAAwggEDBgorBgEEAdZ5AgQCBIH0BIHxAO8A\ndQB9PvL4j/+IVWgkwsDKnlKJeSvFDngJfy5ql2iZfiLw1wAAAXC+IL97AAAEAwBG\nMEQCIB79UKUGvC2Y86KC3dcc4wwHXjjo79VBhw8OmACoOQ1+AiBeGMugPVYumokr\nLJoH7dwivXf31jJB11lSAzXFC0bxsQB2AFzcQ5L+5qtFRLFemtRW5hA3+9X6R9yh\nc5SyXub2xw7KAAABcL4gv3sAAAQDAEcwRQIhAOTKJnH9/QOAB5zj4XR3zEZ10eST\nvrgy+Efq/NamBT+2AiAHLIvwjJgty7Kg5rNNzHWn29KDDaqfreLgWDUYmbz4+jAN\nBgkqhkiG9w0BAQsFAAOCAQEAmz8k/BoR4rs4N0CexkyXgpL+0EZtZ9B0Fno0txxV\nofLhJCabWQNg3tqOUhLe6wWpXzHTDejI0TWD4P9K3ygTnYw1vih030VVuGNnkaLp\nwLCa71N6LiHvL9cpnvIANk0sGZB/0cLgTz2vH230TAZ2n6fKwpZdJhfamDwyZG1A\nRdzrYwkwG16v6o4sRPUdF+vPux//bLCz3WCZRJogGPmrH/Pee0rdidC8UQ1kB9+n\nmqak3XmhGnwM0gf5vQJ0ptindu37o08Qle0HiGQtou3E7ElxslnlaAu4RmrEt6Bw\n0OasORc4bdD24GXdchR7D610lF1/kiT4dK8Lz5VQy/2nsQ==\n-----END CERTIFICATE-----\n").inputStream()),
                null,
                null
        )

        // Interceptors run in the order added, so the cache policy is applied before the extra
        // headers, and logging sees the request after both.
        OkHttpClient.Builder()
            .addInterceptor(offlineCacheInterceptor)
            .addInterceptor(onlineInterceptor)
            .addInterceptor(loggingConfig)
            .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
            .retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .cache(cache)
            .build()
    }


    private val offlineCacheInterceptor: Interceptor by lazy {
        Interceptor { chain ->
            var request = chain.request()
            // 60 * 60 * 24 * 28 = 2,419,200 seconds, used only in the offline response header
            // below.
            val maxStale = 60 * 60 * 24 * 28 // tolerate 4-weeks stale
            val tempCacheControl: CacheControl
            // max-age 0 together with a 365-day max-stale lets the cache answer with a stored
            // response up to a year past its expiry instead of requiring a fresh one.
            val builder = CacheControl.Builder()
                .maxAge(0, TimeUnit.SECONDS)
                .maxStale(365, TimeUnit.DAYS)
            tempCacheControl = builder.build()
            // Only requests made while offline get this policy; online requests keep whatever
            // cache control they already had.
            if (!checkNetworkConnected()) {
                request = request.newBuilder()
                    .cacheControl(tempCacheControl)
                    .build()
            }

            val originalResponse = chain.proceed(request)
            // Connectivity is checked again after the call, so the header branch reflects the
            // state at response time, which can differ from the check made before the request.
            if (checkNetworkConnected()) {
                val maxAge = 0
                originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public , max-age=$maxAge")
                    .build()
            } else {
                originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                    .build()
            }
        }
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network reports
     * connected; a missing service or no active network gives false, which the cache interceptor
     * treats as offline.
     */
    fun checkNetworkConnected(): Boolean {
        val cm = BaseApplication.baseInstance.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (cm != null) {
            val info = cm.activeNetworkInfo
            return info != null && info.isConnected
        }
        return false
    }
}

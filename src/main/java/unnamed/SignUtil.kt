package unnamed

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Keyed signature of header values: hex HMAC-SHA256 of the data under the secret.
 */
object SignUtil {
    fun sign(data: String, secret: String): String {
        // The key is the secret's UTF-8 bytes.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        // 64 lowercase hex characters from the 32-byte MAC.
        return Md5Helper.hex(mac.doFinal(data.toByteArray()))
    }
}

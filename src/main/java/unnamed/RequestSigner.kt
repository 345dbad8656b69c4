package unnamed

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The request encoding the app and its content server share:
 * - signature = hex SHA-256 of "packageName:signKey", sent Base64-encoded as the reqTag header;
 * - the body key = MD5 of the signature (AES-128);
 * - the body = Base64 of a random 16-byte IV followed by AES/CBC/PKCS5Padding of the JSON text.
 * The server reads reqTag back, derives the same key and decrypts.
 */
object RequestSigner {
    private const val SECRET = "chargingwallpaper-request-secret"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * 32 digest bytes give 64 lowercase hex characters; the text, not the raw bytes, is what is
     * sent and hashed further.
     */
    fun signature(packageName: String, signKey: String): String =
        Md5Helper.hex(MessageDigest.getInstance("SHA-256").digest("$packageName:$signKey".toByteArray()))

    /**
     * MD5 gives 16 bytes, so the key is AES-128. The server must hash the same hex text.
     */
    fun keyOf(signature: String): SecretKeySpec =
        SecretKeySpec(MessageDigest.getInstance("MD5").digest(signature.toByteArray()), "AES")

    fun encrypt(plain: String, key: SecretKeySpec): String {
        // A fresh random IV per call, so equal bodies encrypt differently. The server takes the
        // first 16 bytes as the IV.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv)) }
        // NO_WRAP keeps the value on one line, with no newline every 76 characters.
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    fun encodeTag(signature: String): String = Base64.encodeToString(signature.toByteArray(), Base64.NO_WRAP)

    /** The key of the rcs timestamp signature. */
    fun secret(): String = SECRET
}

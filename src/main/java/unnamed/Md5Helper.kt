package unnamed

import java.security.MessageDigest

/**
 * MD5 of UTF-8 text as 32 lowercase hex digits.
 */
object Md5Helper {
    fun md5(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray()))

    /**
     * %02x of a negative Byte still gives two digits: -1 gives "ff", 10 gives "0a".
     */
    fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}

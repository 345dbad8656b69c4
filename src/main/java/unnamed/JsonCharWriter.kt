package unnamed

/**
 * 一个用来输出 json string 的 writer
 * 通过复用池中的 char 数组来实现内存复用功能
 */
class JsonCharWriter : JsonWriter {

    private var buffer: CharArray = BufferPool.obtain()

    /// 写入指针
    private var writePos: Int = 0

    /**
     * ensure position reservation and return start.
     */
    private fun reserveSpace(pos: Int, count: Int): Int {
        // Uses <= instead of <, so one spare slot always remains after pos + count, which lets writeQuoted
        // write its closing quote.
        if (buffer.size <= pos + count) {
            // Grows to at least double the write position, or exactly pos + count if that is
            // larger; for example, pos 10 with count 30 gives 40, and pos 10 with count 3 gives
            // 20.
            buffer = buffer.copyOf((pos + count).coerceAtLeast(pos * 2))
        }

        return pos
    }

    /**
     * 用来保证，接下来 append 的 count 个字符，有确保空间
     * 避免 append 过程中的动态扩容
     */
    private fun ensureCapacity(count: Int) {
        // 扩大空间
        val pos: Int = writePos
        reserveSpace(pos, count)
    }

    /**
     * 回收复用的 buffer 到 pool 里
     */
    fun releaseBuffer() {
        // The buffer is not cleared here, so this writer must not be used after it is released.
        BufferPool.recycle(buffer)
    }

    /**
     * 覆写父类的方法，返回已写入的字符
     */
    override fun toString(): String {
        return String(buffer, 0, writePos)
    }

    /**
     * 写入单个 Char
     */
    override fun writeChar(c: Char) {
        ensureCapacity(1)
        buffer[writePos++] = c
    }

    override fun writeLong(v: Long) {
        writeRaw(v.toString())
    }

    /**
     * 写入原始的字符（转义之前的字符）
     * @param str 输入字符串
     */
    override fun writeRaw(str: String) {
        val count: Int = str.length
        if (count == 0) return
        ensureCapacity(count)
        val chars: CharArray = buffer
        val pos: Int = writePos
        str.toCharArray(chars, pos, 0, str.length)
        // bump指针也是常规操作。
        writePos += count
    }

    /**
     * 从传进来的 start 下标开始写
     */
    private fun writeEscaped(start: Int, p: Int, str: String) {
        var k = start
        var pos = p
        while (k < str.length) {
            // 里面会 reserve 2 个 byte
            pos = reserveSpace(pos, 2)
            val char = str[k]
            // Characters past the end of the table are copied as they are. Flag 1 means a
            // replacement string, and any other non-zero flag is written as a backslash followed
            // by that flag's character.
            val flag: Int = if (char.code >= EscapeTable.flags.size) 0 else EscapeTable.flags[char.code].toInt()
            if (flag == 0.toInt()) buffer[pos++] = char
            else if (flag == 1.toInt()) {
                var replacement: String = EscapeTable.replacements[char.code]!!
                pos = reserveSpace(pos, replacement.length)
                replacement.toCharArray(buffer, pos, 0, replacement.length)
                pos += replacement.length
            } else {
                buffer[pos++] = '\\'
                buffer[pos++] = flag.toChar()
            }

            k++
        }

        val end = reserveSpace(pos, 1)
        buffer[end] = '"'
        this.writePos = end + 1
    }

    /**
     * 写入带引号的字符串（转义之后的字符）
     * @param text 输入字符串
     */
    override fun writeQuoted(text: String) {
        ensureCapacity(text.length + 2)
        val chars: CharArray = buffer
        val pos: Int = writePos
        val start: Int = pos + 1
        chars[pos] = '"' // opening quote
        val length: Int = text.length
        text.toCharArray(chars, start, 0, length)
        val end: Int = start + length
        for (i in start until end) {
            val char = chars[i]
            if (char.code < EscapeTable.flags.size) {
                if (EscapeTable.flags[char.code].toInt() != 0.toInt()) {
                    // 说明需要转义
                    writeEscaped(i - start, i, text)
                    return
                }
            }
        }
        chars[end] = '"'
        this.writePos = end + 1
    }
}

/** Writes JSON text: single chars, numbers, raw text ([writeRaw]) and quoted, escaped strings ([writeQuoted]). */
interface JsonWriter {
    fun writeChar(c: Char)
    fun writeLong(v: Long)
    fun writeRaw(str: String)
    fun writeQuoted(text: String)
}

/** Char arrays that released writers leave for the next writer. */
internal object BufferPool {
    private const val SIZE = 128
    private const val MAX_POOLED = 16
    private val arrays = ArrayDeque<CharArray>()

    fun obtain(): CharArray = synchronized(arrays) { arrays.removeLastOrNull() } ?: CharArray(SIZE)

    fun recycle(array: CharArray) {
        synchronized(arrays) { if (arrays.size < MAX_POOLED) arrays.addLast(array) }
    }
}

/**
 * How each character up to the backslash is written inside a quoted string: flag 0 as it is, 1 by its
 * [replacements] entry (\u00XX for a control character), any other flag as a backslash and the
 * flag's character.
 */
internal object EscapeTable {
    val replacements: Array<String?> = arrayOfNulls<String>(93).apply {
        for (c in 0..0x1f) this[c] = "\\u" + c.toString(16).padStart(4, '0')
    }

    val flags: ByteArray = ByteArray(93).apply {
        for (c in 0..0x1f) this[c] = 1
        val named = listOf('"' to '"', '\\' to '\\', '\b' to 'b', '\t' to 't', '\n' to 'n', '\u000c' to 'f', '\r' to 'r')
        for ((c, flag) in named) this[c.code] = flag.code.toByte()
    }
}

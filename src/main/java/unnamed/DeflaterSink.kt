/*
 * Compresses written bytes with a Deflater and appends the output to a buffered sink by working on
 * okio segments directly. write feeds the source's head segments to the deflater one at a time and
 * consumes each slice once deflate has drained it. flush adds a sync flush, and close finishes,
 * ends and closes in turn, even if an earlier step throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package unnamed

import java.util.zip.Deflater
import okio.Buffer
import okio.BufferedSink
import okio.Segment
import okio.SegmentPool
import okio.Sink
import okio.Timeout
import okio.checkOffsetAndCount
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

internal class DeflaterSink constructor(
  private val sink: BufferedSink,
  private val deflater: Deflater
) : Sink {
  private var closed = false

  override fun write(source: Buffer, byteCount: Long) {
    checkOffsetAndCount(source.size, 0, byteCount)
    var remaining = byteCount
    while (remaining > 0) {
      // Cannot be null here: byteCount was checked against source.size, so bytes remain while
      // remaining is positive.
      val head = source.head!!
      // Takes at most one segment per pass; for example, 10000 bytes with an 8192-byte head give
      // 8192 now and 1808 on the next pass.
      val toDeflate = kotlin.math.min(remaining, (head.limit - head.pos).toLong()).toInt()
      deflater.setInput(head.data, head.pos, toDeflate)

      // deflate returns only once needsInput() is true, so the whole slice is consumed before pos
      // moves past it.
      deflate(false)

      source.size -= toDeflate
      head.pos += toDeflate
      if (head.pos == head.limit) {
        source.head = head.pop()
        SegmentPool.recycle(head)
      }

      remaining -= toDeflate
    }
  }

  @IgnoreJRERequirement
  fun deflate(syncFlush: Boolean) {
    val buffer = sink.buffer
    while (true) {
      // Asks for a tail with at least one free byte, so the deflater always has room to write
      // into.
      val segment = buffer.writableSegment(1)

      val deflated = if (syncFlush) {
        deflater.deflate(segment.data, segment.limit, Segment.SIZE - segment.limit, Deflater.SYNC_FLUSH)
      } else {
        deflater.deflate(segment.data, segment.limit, Segment.SIZE - segment.limit)
      }

      if (deflated > 0) {
        segment.limit += deflated
        buffer.size += deflated.toLong()
        sink.emitCompleteSegments()
      } else if (deflater.needsInput()) {
        if (segment.pos == segment.limit) {
          // We allocated a tail segment, but didn't end up needing it. Recycle!
          buffer.head = segment.pop()
          SegmentPool.recycle(segment)
        }
        return
      }
    }
  }

  fun finish() {
    deflater.finish()
    // Drains the output that finish() leaves pending into the sink's buffer.
    deflate(false)
  }

  override fun close() {
    // A second close does nothing.
    if (closed) return

    // Emit deflated data to the underlying sink. If this fails, we still need
    // to close the deflater and the sink; otherwise we risk leaking resources.
    var thrown: Throwable? = null
    try {
      finish()
    } catch (e: Throwable) {
      thrown = e
    }

    try {
      deflater.end()
    } catch (e: Throwable) {
      if (thrown == null) thrown = e
    }

    try {
      sink.close()
    } catch (e: Throwable) {
      if (thrown == null) thrown = e
    }

    // Set after all three steps have been tried, whichever of them failed.
    closed = true

    // Only the first failure is rethrown; any later ones are dropped.
    if (thrown != null) throw thrown
  }

  override fun flush() {
    // SYNC_FLUSH makes the deflater emit all pending output, so the sink receives every byte
    // written so far.
    deflate(true)
    sink.flush()
  }

  override fun timeout(): Timeout = sink.timeout()

  override fun toString() = "DeflaterSink($sink)"
}

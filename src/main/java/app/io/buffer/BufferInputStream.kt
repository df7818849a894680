/*
 * Adapts a RealBufferedSource to java.io.InputStream. Reads are served from the source's buffer,
 * which is refilled from the underlying source only when it is empty. Closing this stream closes
 * the source.
 */
package app.io.buffer

import java.io.IOException
import java.io.InputStream

class BufferInputStream(@JvmField val source: RealBufferedSource) : InputStream() {

    @Throws(IOException::class)
    override fun read(): Int {
        if (source.closed) throw IOException("closed")
        // Pulls at most Segment.SIZE (8192) bytes per refill. A result of -1 from the source means
        // end of stream.
        if (source.buffer.size == 0L) {
            val count = source.source.read(Segment.SIZE.toLong(), source.buffer)
            if (count == -1L) return -1
        }
        // Masking with 0xff maps the signed byte into 0..255, so -1 becomes 255 and -1 stays free
        // to mean end of stream.
        return source.buffer.readByte().toInt() and 0xff
    }

    @Throws(IOException::class)
    override fun read(data: ByteArray, offset: Int, byteCount: Int): Int {
        if (source.closed) throw IOException("closed")
        Util.checkOffsetAndCount(data.size.toLong(), offset.toLong(), byteCount.toLong())

        if (source.buffer.size == 0L) {
            val count = source.source.read(Segment.SIZE.toLong(), source.buffer)
            if (count == -1L) return -1
        }
        // May return fewer bytes than byteCount, because only what is already buffered is read.
        return source.buffer.read(data, offset, byteCount)
    }

    @Throws(IOException::class)
    override fun available(): Int {
        if (source.closed) throw IOException("closed")
        // Counts only bytes already buffered, capped at Int.MAX_VALUE. Nothing is pulled from the
        // source.
        return minOf(source.buffer.size, Int.MAX_VALUE.toLong()).toInt()
    }

    override fun close() = source.close()

    override fun toString() = "${source}.inputStream()"
}

/*
 * Adapts a RealBufferedSink to java.io.OutputStream. Each write goes into the sink's buffer, and
 * then the sink is asked to emit its complete segments. Any partial segment waits for flush or
 * close.
 */
package app.io.buffer

import java.io.IOException
import java.io.OutputStream

internal class BufferOutputStream(
    @JvmField val buffer: RealBufferedSink
) : OutputStream() {

    @Throws(IOException::class)
    override fun write(b: Int) {
        if (buffer.closed) throw IOException("closed")
        // Only the low 8 bits of b are kept, so writing 256 stores 0.
        buffer.buffer.writeByte(b.toByte().toInt())
        buffer.emitCompleteSegments()
    }

    @Throws(IOException::class)
    override fun write(data: ByteArray, offset: Int, byteCount: Int) {
        if (buffer.closed) throw IOException("closed")
        buffer.buffer.write(data, offset, byteCount)
        buffer.emitCompleteSegments()
    }

    override fun flush() {
        // A flush() on a closed stream is a no-op.
        if (!buffer.closed) {
            buffer.flush()
        }
    }

    override fun close() = buffer.close()

    override fun toString() = "${buffer}.outputStream()"
}

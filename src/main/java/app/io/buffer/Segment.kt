package app.io.buffer

class Segment(
    data: ByteArray,
    pos: Int,
    limit: Int,
    shared: Boolean,
    owner: Boolean
) {
    /** The data in this segment. */
    @JvmField
    val data: ByteArray

    /** The next byte of application data byte to read in this segment. */
    @JvmField
    var pos: Int = 0

    /** The first byte of available data ready to be written to. */
    @JvmField
    var limit: Int = 0

    /** True if other segments use the same byte array. */
    @JvmField
    var shared: Boolean = false

    /** True if this segment owns the byte array and can append to it, extending `limit`. */
    @JvmField
    val owner: Boolean

    /** Next segment in a linked or circularly-linked list. */
    @JvmField
    var next: Segment? = null

    /** Previous segment in a circularly-linked list. */
    @JvmField
    var prev: Segment? = null

    init {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = owner
    }

    /**
     * Creates an empty segment that owns a new byte array of [SIZE] bytes.
     */
    constructor() : this(ByteArray(SIZE), pos = 0, limit = 0,
        shared = false, owner = true
    )
    /**
     * Removes this segment of a circularly-linked list and returns its successor.
     * Returns null if the list is now empty.
     */
    fun remove(): Segment? {
        // A segment whose next is itself is the last one, so removing it empties the list.
        val result = if (next === this) null else next
        // This segment must be linked; prev and next must be non-null.
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }

    /**
     * Appends `segment` after this segment in the circularly-linked list.
     */
    fun push(segment: Segment) {
        // Inserts segment between this and its old successor; this must already be in a list.
        segment.prev = this
        segment.next = this.next
        next!!.prev = segment
        next = segment
    }

    /**
     * Marks this segment as shared and returns a new segment over the same bytes
     * that does not own them.
     */
    fun share(): Segment {
        // The original is marked shared too, so as a sink in writeTo it can never be shifted.
        shared = true
        // The copy is not the owner, so it can never be written into.
        return Segment(data, pos, limit, shared = true, owner = false)
    }

    /**
     * Moves `byteCount` bytes from this segment to `sink`.
     */
    fun writeTo(sink: Segment, byteCount: Int) {
        if (!sink.owner) throw IllegalStateException("only owner can write")
        // With limit 8000 and byteCount 500, 8500 exceeds 8192, so the sink is compacted first.
        if (sink.limit + byteCount > SIZE) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw IllegalArgumentException()
            // After shifting, the unread bytes plus byteCount must still fit: with pos 1000 and
            // limit 8000, 7000 + 500 fits.
            if (sink.limit + byteCount - sink.pos > SIZE) throw IllegalArgumentException()
            // Unread bytes move to the start, reclaiming the space before pos.
            sink.data.copyInto(sink.data, 0, sink.pos, sink.limit)
            sink.limit -= sink.pos
            sink.pos = 0
        }

        this.data.copyInto(sink.data, sink.limit, pos, pos + byteCount)
        sink.limit += byteCount
        // The caller must keep byteCount within this segment's limit - pos.
        this.pos += byteCount
    }

    companion object {
        /** The size of all segments in bytes.  */
        const val SIZE = 8 * 1024
    }
}

package unnamed

@JvmField
internal val EMPTY_BYTES: ByteArray = ByteArray(0)

/**
 * Finishes reading [current]: a fully read segment goes to [pushToPool], one with fewer than
 * 8 bytes left after its limit is compacted, otherwise the head moves to its read position.
 */
internal fun SegmentSink.recycleSegment(current: Segment) {
    // A sink used as its own segment is never recycled through itself.
    if (current === this) return
    if (current.writePos() <= current.readPos()) {
        pushToPool(current)
        return
    }
    // Fewer than 8 spare bytes past the limit makes compaction preferable to moving the head.
    if (current.capacity() - current.limit() < 8) {
        compact(current)
    } else {
        moveHead(current.readPos())
    }
}

internal fun SegmentSink.obtainSegment(minSize: Int): Segment {
    return writableSegment(minSize)
}

internal fun SegmentSink.nextSegment(current: Segment): Segment? {
    return when {
        // The sink itself is the only candidate here, returned only when shared.
        current === this -> if (isShared()) this as Segment else null
        else -> this.next(current)
    }
}

internal inline fun SegmentWriter.prepareWrite(capacity: Int, current: Segment?): Segment {
    if (current != null) flushPending()
    return obtain(capacity)
}

internal fun SegmentSource.recycleBuffer(builder: SegmentBuilder): Int {
    val byteSize = builder.size()
    val segment = builder.head() ?: return 0

    // Only small, unshared heads are handed over whole; anything else is recycled in full.
    if (byteSize <= SegmentConfig.shareLimit()
        && segment.shared() == null
        && tryAppendTo(segment)
    ) {
        // The head was taken over directly, so the builder is cleared.
        builder.clear()
    } else {
        recycleFull(segment)
    }
    // Returns the builder's size before recycling, or 0 when it had no head.
    return byteSize
}

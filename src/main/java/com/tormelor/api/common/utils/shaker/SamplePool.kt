package com.tormelor.api.common.utils.shaker

/**
 * Pool of reusable [Sample] instances, kept as a linked list.
 */
class SamplePool {
    private var head: Sample? = null
    /**
     * A reused sample keeps its old timestamp, accelerating and next values; callers set them.
     */
    fun acquire(): Sample {
        var acquired = head
        if (acquired == null) {
            acquired = Sample()
        } else {
            head = acquired.next
        }
        return acquired
    }

    /**
     * Pushes onto the head; a sample must not be released while still in the pool.
     */
    fun release(sample: Sample) {
        sample.next = head
        head = sample
    }
}

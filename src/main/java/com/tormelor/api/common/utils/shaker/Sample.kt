package com.tormelor.api.common.utils.shaker

/**
 * A single accelerometer sample.
 */
class Sample(
    var timestamp: Long = 0,
    var accelerating: Boolean = false,
    var next: Sample? = null
)

package co.ab180.airbridge.internal.util

/**
 * How many buffered events go into the next request: one after a failure, doubling after each
 * request that finished quickly, halving after a slow one.
 */
internal class BatchSizer {
    private var batchSize = 1

    fun reset() {
        batchSize = 1
    }

    fun nextBatchSize(): Int = batchSize

    fun onRequestFinished(elapsedMillis: Long) {
        batchSize = if (elapsedMillis < SLOW_REQUEST_MILLIS) {
            (batchSize * 2).coerceAtMost(MAX_BATCH_SIZE)
        } else {
            (batchSize / 2).coerceAtLeast(1)
        }
    }

    private companion object {
        const val SLOW_REQUEST_MILLIS = 3_000L
        const val MAX_BATCH_SIZE = 64
    }
}

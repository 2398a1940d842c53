/*
 * Receives one integer result, such as ClockCountTask's clock count.
 */
package app.tracking.data.task

interface CountCallback {
    fun onResult(count: Int)
}

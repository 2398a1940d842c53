/*
 * Callback the relay calls when an ad finishes or becomes ready.
 */
package app.ads2

interface AdsListener {
    fun onAdFinished()
    fun onAdReady()
}

// Stand-in for io.github.deweyreed.digitalwatchview.DigitalWatchView (the DigitalWatchView library
// by DeweyReed, served only from JitPack). It shows the hours, minutes and seconds it is given as
// text "HH:MM:SS". Only the members the app uses exist, under the names the app calls them by:
// the time display `d` and its setters `d` (hours), `e` (minutes) and `g` (seconds).
package io.github.deweyreed.digitalwatchview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import java.util.Locale

class DigitalWatchView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /** The time display. */
    @JvmField
    val d = DigitalView(context)

    init {
        addView(d, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** With blinking colons, the colons are hidden on every odd second. */
    fun setBlinkColons(blink: Boolean) {
        d.blinkColons = blink
        d.render()
    }

    class DigitalView(context: Context) : TextView(context) {
        var blinkColons = false
        private var hours = 0
        private var minutes = 0
        private var seconds = 0

        init {
            typeface = Typeface.MONOSPACE
            textSize = 28f
            render()
        }

        /** Sets the hours shown. */
        fun d(value: Int) {
            hours = value
            render()
        }

        /** Sets the minutes shown. */
        fun e(value: Int) {
            minutes = value
            render()
        }

        /** Sets the seconds shown. */
        fun g(value: Int) {
            seconds = value
            render()
        }

        fun render() {
            val colon = if (blinkColons && seconds % 2 == 1) " " else ":"
            text = String.format(Locale.US, "%02d%s%02d%s%02d", hours, colon, minutes, colon, seconds)
        }
    }
}

/*
 * Draws a clock face sized to the view from the hour, minute and second fields that setTime
 * stores; setTime only saves them and invalidates, so each onDraw recomputes all hand angles.
 */
package com.allarel.GPS.map.navigation.activity.clock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A small analog clock face: a dial with twelve marks and hour, minute and second hands that show
 * the time last given to setTime.
 */
class SimpleAnalogClock @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var hours = 0
    private var minutes = 0
    var seconds = 0
        private set

    private val dialPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.DKGRAY
        strokeWidth = 4f
    }
    private val handPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeCap = Paint.Cap.ROUND
    }
    private val secondPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        strokeWidth = 2f
    }

    /** hour is 0-23 (or 1-12), minute and second 0-59. */
    fun setTime(hour: Int, minute: Int, second: Int) {
        hours = hour
        minutes = minute
        seconds = second
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The stroke width is taken off so the dial stays inside the view: a 200x100 view gives cx
        // 100, cy 50, radius 46.
        val radius = min(cx, cy) - dialPaint.strokeWidth
        if (radius <= 0f) return

        canvas.drawCircle(cx, cy, radius, dialPaint)
        for (mark in 0 until 12) {
            val angle = Math.toRadians(mark * 30.0)
            // Each mark runs from 0.85 to 1.0 of the radius; y is subtracted because canvas y
            // grows downward.
            canvas.drawLine(
                cx + (radius * 0.85f * sin(angle)).toFloat(), cy - (radius * 0.85f * cos(angle)).toFloat(),
                cx + (radius * sin(angle)).toFloat(), cy - (radius * cos(angle)).toFloat(), dialPaint)
        }

        // Each hand's angle in degrees clockwise from twelve o'clock.
        val hourAngle = (hours % 12 + minutes / 60f) * 30f
        // Minutes and seconds are divided as floats so hands move between marks: 3:30:15 gives
        // hour 105, minute 181.5, second 90 degrees.
        val minuteAngle = (minutes + seconds / 60f) * 6f
        val secondAngle = seconds * 6f
        // handPaint is shared by both hands, so its width is set before each draw.
        handPaint.strokeWidth = 8f
        drawHand(canvas, cx, cy, radius * 0.5f, hourAngle, handPaint)
        handPaint.strokeWidth = 5f
        drawHand(canvas, cx, cy, radius * 0.75f, minuteAngle, handPaint)
        drawHand(canvas, cx, cy, radius * 0.85f, secondAngle, secondPaint)
    }

    /**
     * Degrees clockwise from twelve map to x = cx + length·sin and y = cy − length·cos; 90 degrees
     * ends at (cx + length, cy).
     */
    private fun drawHand(canvas: Canvas, cx: Float, cy: Float, length: Float, degrees: Float, paint: Paint) {
        val angle = Math.toRadians(degrees.toDouble())
        canvas.drawLine(cx, cy, cx + (length * sin(angle)).toFloat(), cy - (length * cos(angle)).toFloat(), paint)
    }
}

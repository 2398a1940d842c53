/*
 * A custom round check box: clicks flip the checked state at once and notify the listener, while a
 * ValueAnimator moves fill toward 1 or 0 and each step redraws. onDraw grows the filled circle
 * with fill and adds the tick only when checked and fully filled.
 */
package com.allarel.GPS.map.navigation.checkbox

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * A round check box: a tap toggles it, the fill grows in over a short animation and a tick is
 * drawn on it once checked. The listener hears every change of the checked state.
 */
class SmoothCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean)
    }

    private var checked = false
    private var listener: OnCheckedChangeListener? = null
    // 0 when empty, 1 when fully filled; animated between the two.
    private var fill = 0f
    /**
     * Scales dp sizes to pixels for the stroke widths and the default size.
     */
    private val density = resources.displayMetrics.density
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.GRAY
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1565C0") }
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    init {
        isClickable = true
        setOnClickListener { toggle() }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    private fun toggle() {
        checked = !checked
        // Starting from the current fill lets a second tap mid-animation reverse smoothly, for
        // example from 0.6 back to 0.
        val animator = ValueAnimator.ofFloat(fill, if (checked) 1f else 0f).setDuration(200)
        animator.addUpdateListener {
            fill = it.animatedValue as Float
            invalidate()
        }
        animator.start()
        // The listener hears the new state right away, before the animation finishes.
        listener?.onCheckedChanged(this, checked)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 24 dp is the wished size, e.g. 48 px at density 2; resolveSize yields to exact or
        // at-most limits from the parent.
        val size = (24 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = Math.min(cx, cy) - borderPaint.strokeWidth
        canvas.drawCircle(cx, cy, radius, borderPaint)
        if (fill > 0f) canvas.drawCircle(cx, cy, radius * fill, fillPaint)
        // The tick appears only after the fill reaches 1, so it shows at the end of the grow
        // animation and vanishes as soon as unchecking starts.
        if (checked && fill >= 1f) {
            val tick = Path()
            tick.moveTo(cx - radius * 0.45f, cy)
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f)
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.35f)
            canvas.drawPath(tick, tickPaint)
        }
    }
}

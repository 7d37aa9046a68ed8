/*
 * Draws an amplitude array as evenly spaced rounded bars centred on the view's middle line, and
 * lets the user drag two trim handles over it. The trim range is held as two fractions of the view
 * width, which drawing and touch handling share. Both setTrimRange and touch events change these
 * fractions and then request a redraw. Bars between the handles use the active colour and the rest
 * use the inactive colour, with a dark overlay over the trimmed-out sides. Touches are not handled
 * while the sample array is empty.
 */
package com.ralravex.sounddrop.ui.editor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.ralravex.sounddrop.R
import kotlin.math.abs

/**
 * Waveform visualiser with draggable trim handles.
 *
 * - [setSamples] replaces the amplitude data and redraws.
 * - [setTrimRange] moves the handles programmatically.
 * - [onTrimRangeChanged] is told each range the user drags the handles to.
 */
class WaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Waveform amplitude data (0..1 per sample)
    private var samples: FloatArray = FloatArray(0)

    // Trim range as fractions of total width (0..1)
    private var trimStartFraction: Float = 0f
    private var trimEndFraction: Float = 1f

    var onTrimRangeChanged: ((start: Float, end: Float) -> Unit)? = null

    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.waveform_active)
        style = Paint.Style.FILL
    }
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.waveform_inactive)
        style = Paint.Style.FILL
    }
    private val trimOverlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x40000000  // semi-transparent black
        style = Paint.Style.FILL
    }
    private val trimHandlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.sd_cyan)
        style = Paint.Style.FILL
        strokeWidth = 4f
    }

    private val barWidth = 3f
    private val barGap = 1f

    fun setSamples(newSamples: FloatArray) {
        samples = newSamples
        invalidate()
    }

    fun setTrimRange(start: Float, end: Float) {
        // Clamps each end to 0..1 separately and does not notify onTrimRangeChanged.
        trimStartFraction = start.coerceIn(0f, 1f)
        trimEndFraction = end.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (samples.isEmpty()) return

        val totalWidth = width.toFloat()
        val height = height.toFloat()
        val midY = height / 2f
        val step = barWidth + barGap
        // Bars fill the width at a fixed 4px pitch rather than one bar per sample; for example, a
        // 400px-wide view gives 100 bars whatever the sample count.
        val barCount = (totalWidth / step).toInt().coerceAtLeast(1)

        val trimStartX = totalWidth * trimStartFraction
        val trimEndX = totalWidth * trimEndFraction

        // Draw trimmed-out regions
        if (trimStartFraction > 0f) {
            canvas.drawRect(0f, 0f, trimStartX, height, trimOverlayPaint)
        }
        if (trimEndFraction < 1f) {
            canvas.drawRect(trimEndX, 0f, totalWidth, height, trimOverlayPaint)
        }

        // Draw bars
        for (i in 0 until barCount) {
            // Maps each bar to a proportional sample; for example, bar 50 of 100 over 1000 samples
            // reads sample 500, and the clamp keeps the index inside the array.
            val sampleIndex = ((i.toFloat() / barCount) * samples.size).toInt()
                .coerceIn(0, samples.size - 1)
            val amplitude = samples[sampleIndex].coerceIn(0f, 1f)
            // This is the half-height on each side of the middle line, at most 90% of half the
            // view height and at least 2px so silent samples still show.
            val barHeight = (amplitude * midY * 0.9f).coerceAtLeast(2f)

            val x = i * step
            // Only the bar's left edge is tested against the trim range.
            val isActive = x in trimStartX..trimEndX
            val paint = if (isActive) activePaint else inactivePaint

            val rect = RectF(x, midY - barHeight, x + barWidth, midY + barHeight)
            canvas.drawRoundRect(rect, barWidth / 2, barWidth / 2, paint)
        }

        // Draw trim handles
        canvas.drawLine(trimStartX, 0f, trimStartX, height, trimHandlePaint)
        canvas.drawLine(trimEndX, 0f, trimEndX, height, trimHandlePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (samples.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val fraction = (event.x / width).coerceIn(0f, 1f)
                // Move whichever handle is closer
                val distStart = abs(fraction - trimStartFraction)
                val distEnd = abs(fraction - trimEndFraction)
                // A tie goes to the end handle, and the 0.01 margin keeps the dragged handle at
                // least 1% of the width away from the other one.
                if (distStart < distEnd) {
                    trimStartFraction = fraction.coerceAtMost(trimEndFraction - 0.01f)
                } else {
                    trimEndFraction = fraction.coerceAtLeast(trimStartFraction + 0.01f)
                }
                // Fires on every down and move event, but never from setTrimRange.
                onTrimRangeChanged?.invoke(trimStartFraction, trimEndFraction)
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}

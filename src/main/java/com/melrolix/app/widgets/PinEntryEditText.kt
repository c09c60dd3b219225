package com.melrolix.app.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry of the 6-digit OTP: digits only, at most six, each slot underlined.
 */
class PinEntryEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private val slots = 6
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * resources.displayMetrics.density }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(slots))
    }

    override fun onDraw(canvas: Canvas) {
        // The hint is drawn as plain text while the entry is empty; digits go over their slots.
        if (text.isNullOrEmpty()) super.onDraw(canvas)
        linePaint.color = currentTextColor
        paint.color = currentTextColor
        val slotWidth = (width - paddingLeft - paddingRight) / slots.toFloat()
        val y = height - paddingBottom.toFloat()
        for (i in 0 until slots) {
            val start = paddingLeft + i * slotWidth
            canvas.drawLine(start + slotWidth * 0.1f, y, start + slotWidth * 0.9f, y, linePaint)
            val digit = text?.getOrNull(i)?.toString() ?: continue
            canvas.drawText(digit, start + (slotWidth - paint.measureText(digit)) / 2, baseline.toFloat(), paint)
        }
    }
}

/*
 * Paints the bar's own background as a white shape whose top edge is flat except for a smooth dip
 * at the horizontal centre, as deep as curveRadius. The shape is rebuilt into path each time the
 * view's size changes. onDraw fills it beneath the items that BottomNavigationView draws.
 */
package com.melrolix.app.utilty

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * A bottom navigation bar whose top edge dips into a curve at its centre, leaving room for the
 * round button that sits over the middle of the bar.
 */
class CurvedBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BottomNavigationView(context, attrs) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; style = Paint.Style.FILL }
    /**
     * 36dp in pixels. With density 3 this is 108, so on a 1080-pixel-wide bar the dip runs from x
     * 378 to x 702 and reaches y 108 at x 540.
     */
    private val curveRadius = 36 * resources.displayMetrics.density

    init {
        // Without a background of its own, only the painted path shows.
        setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val centre = w / 2f
        // reset drops the shape built for the previous size, which would otherwise stay in the
        // path beside the new one.
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(centre - curveRadius * 1.5f, 0f)
        path.cubicTo(centre - curveRadius, 0f, centre - curveRadius, curveRadius, centre, curveRadius)
        path.cubicTo(centre + curveRadius, curveRadius, centre + curveRadius, 0f, centre + curveRadius * 1.5f, 0f)
        path.lineTo(w.toFloat(), 0f)
        path.lineTo(w.toFloat(), h.toFloat())
        path.lineTo(0f, h.toFloat())
        path.close()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
        // The path is drawn before super so the menu items land on top of the white shape.
        super.onDraw(canvas)
    }
}

/*
 * A button that loads its font from the app's assets when it is inflated from XML. Both
 * constructors that take attributes pass their style to setCustomFont, which reads the attribute,
 * builds the typeface and applies it to the button.
 */
package com.melrolix.app.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatButton

import com.melrolix.app.R

class TypefaceButton : AppCompatButton {
    private var mTypeface: Typeface? = null

    /**
     * A button built from code without attributes never calls setCustomFont, so it keeps the
     * default font; a null context fails at the !! operator.
     */
    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setCustomFont(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setCustomFont(context, attrs, defStyleAttr)
    }

    /**
     * Reads a font file name from the TypeFaceTextView customFont attribute, defaulting to
     * Roboto-Regular.ttf, and loads it from assets, e.g. fonts/Roboto-Regular.ttf.
     */
    fun setCustomFont(ctx: Context, attrs: AttributeSet?, defStyle: Int) {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.TypeFaceTextView, defStyle, 0)
        try {
            val customFont: String?
            if (ta.hasValue(R.styleable.TypeFaceTextView_customFont)) {
                customFont = ta.getString(R.styleable.TypeFaceTextView_customFont)
            } else {
                customFont = "Roboto-Regular.ttf"
            }
            mTypeface = Typeface.createFromAsset(ctx.applicationContext.assets, java.lang.String.format("fonts/%s", customFont))
        } catch (e: java.lang.Exception) {
            // On failure mTypeface keeps its earlier value, which is null on the first call, and
            // that value is still applied below.
            Log.w(TAG, "Could not get typeface: " + e.message + " " + id)
        }
        typeface = mTypeface
        // Recycling comes after the typeface is set, and it runs whether or not the load failed.
        ta.recycle()
    }

    companion object {
        private const val TAG = "Button"
    }
}

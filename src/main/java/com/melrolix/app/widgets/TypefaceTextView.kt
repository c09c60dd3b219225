/*
 * A text view whose font is chosen in layout XML and loaded from the app's assets. Only the
 * constructors that take attributes call the private setCustomFont, which resolves the font name,
 * creates the typeface and sets it on the view.
 */
package com.melrolix.app.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log

import androidx.appcompat.widget.AppCompatTextView

import com.melrolix.app.R

class TypefaceTextView : AppCompatTextView {
    private var mTypeface: Typeface? = null

    /**
     * Here attrs must be non-null, unlike in the other two widgets; code-built instances get no
     * custom font.
     */
    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setCustomFont(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setCustomFont(context, attrs, defStyleAttr)
    }

    /**
     * The TypeFaceTextView customFont attribute names the font file, else Roboto-Regular.ttf;
     * it is opened as fonts/<name> from assets.
     */
    private fun setCustomFont(ctx: Context, attrs: AttributeSet?, defStyle: Int) {
        // The defStyle argument lets a style supply customFont when the layout does not set it.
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
            // The log message includes the view id; execution then falls through and still applies
            // mTypeface, which may be null.
            Log.w(TAG, "Could not get typeface: " + e.message + " " + id)
        }
        typeface = mTypeface
        ta.recycle()
    }

    companion object {
        private const val TAG = "TextView"
    }
}

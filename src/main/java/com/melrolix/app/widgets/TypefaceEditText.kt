/*
 * An input field that takes its font from an XML attribute, as the button and text view widgets
 * do. Inflation calls setCustomFont with the style from the constructor, and setCustomFont reads
 * the font name, loads the typeface from assets and applies it.
 */
package com.melrolix.app.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log

import com.google.android.material.textfield.TextInputEditText
import com.melrolix.app.R

class TypefaceEditText : TextInputEditText {
    private var mTypeface: Typeface? = null

    /**
     * This constructor skips setCustomFont, so a field created in code keeps its theme font; a
     * null context throws at the !! operator.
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
     * The font name comes from the TypeFaceTextView customFont attribute, or Roboto-Regular.ttf
     * when unset; the file is loaded from fonts/ under the app's assets.
     */
    fun setCustomFont(ctx: Context, attrs: AttributeSet?, defStyle: Int) {
        // Attributes are resolved against the view's own context, while assets come from
        // ctx.applicationContext; defStyle is 0 when the two-argument constructor calls this.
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
            // A missing or unreadable file ends up here, and the view id in the message identifies
            // which field failed.
            Log.w(TAG, "Could not get typeface: " + e.message + " " + id)
        }
        typeface = mTypeface
        ta.recycle()
    }

    companion object {
        private const val TAG = "EditText"
    }
}

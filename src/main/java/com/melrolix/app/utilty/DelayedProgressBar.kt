package com.melrolix.app.utilty

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.melrolix.app.R

class DelayedProgressBar : View {

    /** Hold reference to delayed progress action  for post delay  and process   */
    private var delayedProgressAction: Runnable? = null

    /**  Hold size of the progress circle area  */
    private var mSize: Int = 0

    /**  Hold layout attribute property mThickness  */
    private var mThickness: Float = 0f

    /**  Hold layout attribute property mInnerPadding  */
    private var mInnerPadding: Float = 0f

    /**  Hold inner circle color  */
    private var mInnerCircleColor: Int = 0

    /**  Hold layout attribute property mOuterCircleColor  */
    private var mOuterCircleColor: Int = 0

    /**  Hold layout attribute property progress bar animation duration  */
    private var mAnimDuration: Int = 0

    /**  Hold current sweep angle of the indeterminate animation  */
    private var mIndeterminateSweep: Float = 0f
    /**  Hold property size for minimum degree sweep  */
    private val INDETERMINANT_MIN_SWEEP = 15f


    /**  Hold angle where animation start form  */
    private var mStartAngle: Float = 0f
    /**  Angle beyond which the animation is restarted  */
    val RESETTING_ANGLE = 620

    /**  Hold  reference to paint that use for draw progress circle  */
    private var mOuterCirclePaint: Paint? = null

    /**  Hold reference to rect which area required for draw progress actual area  */
    private var mOuterCircleRect: RectF? = null

    /**  Hold reference to animator required for Indeterminate animation  */
    private var mIndeterminateAnimator: AnimatorSet? = null

    /** Rotation offset applied to the arc during the indeterminate animation */
    private var mIndeterminateRotateOffset: Float = 0f

    /** Number of steps in one indeterminate animation cycle */
    private var mSteps: Int = 0

    /**   Hold delay time in seconds after which progress will be visible */
    private var mDelay = 2

    /**   Hold temporary visibility state indicate weather process   */
    private var mCurrentVisibilityState = View.GONE

    /**   Hold View attachment state */
    private var mAttachToWindow: Boolean = false

    /**
     * Class constructor
     *
     * @param context reference that allow to access application specific resource
     */
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    /**
     * Class constructor
     *
     * @param context reference that allow to access application specific resource
     * @param attrs set of Attribute that pass internal
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs!!) {
        // attrs must be non-null here: the `!!` throws before init runs, so this constructor
        // cannot be called with a null AttributeSet.
        init(attrs, 0)
    }

    /**
     * Class constructor
     *
     * @param context  reference that allow to access application specific resource
     * @param attrs    set of Attribute that pass internal
     * @param defStyle int value
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * @param attrs    set of Attribute that pass internal
     * @param defStyle int value
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {

        // Set up a default Paint object
        mOuterCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mOuterCircleRect = RectF()

        val res = resources

        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.DelayedProgressBar, defStyle, 0
        )

        // update all the attributes of disc progress bar
        mThickness =
                a.getDimensionPixelSize(R.styleable.DelayedProgressBar_dpb_thickness, res.getDimensionPixelSize(R.dimen.default_thickness)).toFloat()
        mInnerPadding =
                a.getDimensionPixelSize(R.styleable.DelayedProgressBar_dpb_innerPadding, res.getDimensionPixelSize(R.dimen.default_inner_padding)).toFloat()
        // mDelay is in seconds; setVisibility multiplies it by 1000, so the default 2 gives a 2000
        // ms delay before showing.
        mDelay = a.getInteger(R.styleable.DelayedProgressBar_dpb_delay, 2)
        mOuterCircleColor = a.getColor(R.styleable.DelayedProgressBar_dpb_outerCircleColor, ContextCompat.getColor(context,R.color.progress_outer_color))
        mAnimDuration = a.getInteger(R.styleable.DelayedProgressBar_dpb_animDuration, res.getInteger(R.integer.default_anim_duration))

        // load other default attributes
        mSteps = res.getInteger(R.integer.default_anim_step)
        mStartAngle = res.getInteger(R.integer.default_start_angle).toFloat()
        // Recycle only after every read; the TypedArray must not be used after this.
        a.recycle()
        setPaint()
        // Created once so removeCallbacks can match the same instance that postDelayed queued.
        delayedProgressAction = Runnable { updateVisibility() }
    }

    /**
     * Configure the paint used for the progress arc
     */
    private fun setPaint() {

        mOuterCirclePaint!!.color = mOuterCircleColor
        mOuterCirclePaint!!.style = Paint.Style.STROKE
        mOuterCirclePaint!!.strokeWidth = mThickness
        mOuterCirclePaint!!.strokeCap = Paint.Cap.BUTT
    }


    /**
     * On draw function calls for each draw traversal
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // draw selected arc
        canvas.drawArc(mOuterCircleRect!!, mStartAngle + mIndeterminateRotateOffset, mIndeterminateSweep, false, mOuterCirclePaint!!)
    }

    /**
     * On Size changes function calls for rect area update
     *
     * @param w w is represent changes in width
     * @param h h is represent changes in height
     * @param oldw oldw is previous value of width
     * @param oldh oldh is previous value of height
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Use the smaller side inside the padding so the circle fits both dimensions.
        mSize = minOf(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom)

        updateRectAngleBounds()
    }


    /**
     * @param startFrom use for start animation form
     * @return Animator set to animate using Set reference
     */
    private fun createIndeterminateAnimator(startFrom: Int): AnimatorSet {


        // mSteps must be positive, since the durations below divide by it as integers. With mSteps
        // = 4: maxSweep = 15 + 360 * 3 / 4 = 285.
        val maxSweep = INDETERMINANT_MIN_SWEEP + 360 * (mSteps - 1).toFloat() / mSteps.toFloat()
        // Each step starts where the previous tail ended. With mSteps = 4, start is -90, 180, 450
        // and 720 for steps 0 to 3.
        val start = (maxSweep - INDETERMINANT_MIN_SWEEP) * startFrom.toFloat() + -90f


        val frontEndExtend1 = ValueAnimator.ofFloat(INDETERMINANT_MIN_SWEEP, maxSweep)
        // Integer division truncates. Example: 4000 / 4 / 2 = 500 ms for each half step.
        frontEndExtend1.duration = (mAnimDuration / mSteps / 2).toLong()
        frontEndExtend1.interpolator = DecelerateInterpolator(1f)
        frontEndExtend1.addUpdateListener { valueAnimator -> mIndeterminateSweep = valueAnimator.animatedValue as Float
            invalidate() }
        frontEndExtend1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                frontEndExtend1.removeAllListeners()
                frontEndExtend1.cancel()
            }
        })

        // Over all steps the rotation offset runs from 0 to 720. With mSteps = 4, step 0 rotates 0
        // to 90 here and 90 to 180 in rotate2.
        val rotate1 = ValueAnimator.ofFloat(720 * startFrom.toFloat() / mSteps.toFloat(), 720 * (startFrom.toFloat() + 0.5f) / mSteps.toFloat())
        rotate1.duration = (mAnimDuration / mSteps / 2).toLong()
        rotate1.interpolator = LinearInterpolator()
        rotate1.addUpdateListener { valueAnimator -> mIndeterminateRotateOffset = valueAnimator.animatedValue as Float }
        rotate1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                rotate1.removeAllListeners()
                rotate1.cancel()
            }
        })

        val backEndRetract1 = ValueAnimator.ofFloat(start, start + maxSweep - INDETERMINANT_MIN_SWEEP)
        backEndRetract1.duration = (mAnimDuration / mSteps / 2).toLong()
        backEndRetract1.interpolator = DecelerateInterpolator(1f)
        backEndRetract1.addUpdateListener { valueAnimator ->
            mStartAngle = valueAnimator.animatedValue as Float
            // start + sweep stays at start + maxSweep, so the front edge holds still while the
            // tail advances and the sweep shrinks from maxSweep back to 15.
            mIndeterminateSweep = maxSweep - (mStartAngle - start)
            invalidate()

            // The chain is never restarted when it ends, so this rebuild is what keeps the
            // animation looping. With mSteps = 4 the tail passes 620 during step 2 (450 to 720).
            if (mStartAngle > RESETTING_ANGLE) {
                resetAnimation()
            }
        }
        backEndRetract1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                backEndRetract1.cancel()
                backEndRetract1.removeAllListeners()
            }
        })

        val rotate2 = ValueAnimator.ofFloat(720 * (startFrom.toFloat() + 0.5f) / mSteps.toFloat(), 720 * (startFrom + 1).toFloat() / mSteps.toFloat())
        rotate2.duration = (mAnimDuration / mSteps / 2).toLong()
        rotate2.interpolator = LinearInterpolator()
        rotate2.addUpdateListener { valueAnimator -> mIndeterminateRotateOffset = valueAnimator.animatedValue as Float }
        rotate2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                rotate2.removeAllListeners()
                rotate2.cancel()
            }
        })

        val animatorSet = AnimatorSet()
        // Extension and the first half rotation run together. Retraction and the second half start
        // when rotate1 ends, and both halves have the same duration.
        animatorSet.play(frontEndExtend1).with(rotate1)
        animatorSet.play(backEndRetract1).with(rotate2).after(rotate1)

        return animatorSet
    }

    /**
     * Update rect area that is used to mark the area of the progress arc
     */
    private fun updateRectAngleBounds() {
        val xpad = paddingLeft.toFloat()
        val ypad = paddingTop.toFloat()

        // The rect is inset by the full stroke thickness, so the centred stroke stays inside the
        // view.
        mOuterCircleRect!!.set(xpad + mThickness, ypad + mThickness, xpad + mSize - mThickness, ypad + mSize - mThickness)
    }

    /**
     * Override function that calls when size is update or demand by parent
     *
     * @param widthMeasureSpec contain information regarding the width of current view
     * @param heightMeasureSpec  contain information regarding the height of current view
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val xPadding = paddingLeft + paddingRight
        val yPadding = paddingTop + paddingBottom

        val widthSize = measuredWidth - xPadding
        val heightSize = measuredHeight - yPadding

        mSize = if (widthSize >= heightSize) heightSize else widthSize

        // The view is forced square, with padding added back on each axis.
        setMeasuredDimension(mSize + xPadding, mSize + yPadding)
        updateRectAngleBounds()
    }


    /**
     * Override interface method that inform when view attached
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set before hiding, so a later delayed show can pass the attachment check.
        mAttachToWindow = true
        // The view is hidden at attach; a VISIBLE asked for before it shows after the delay.
        val requested = mCurrentVisibilityState
        setVisibility(View.GONE)
        setVisibility(requested)
        startAnimation()
    }

    /**
     * Override interface method that inform when view detached
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drop a pending show so it cannot run after detach.
        removeCallbacks(delayedProgressAction)
        mAttachToWindow = false
        stopAnimation()
    }

    /**
     * override function for notify when visibility change
     *
     * @param visibility set of Attribute that pass internal
     */
    override fun setVisibility(visibility: Int) {

        // remove callback
        removeCallbacks(delayedProgressAction)
        // Record the request even when nothing changes here, because the delayed action reads it
        // when it fires.
        mCurrentVisibilityState = visibility
        // if visibility not same as visibility then update
        // real visibility otherwise add view on post delay
        if (visibility != this.visibility){
            // VISIBLE is delayed by mDelay seconds, and a later call removes that pending show.
            // Any other value, including INVISIBLE, becomes GONE at once.
            if (visibility == View.VISIBLE) {
                // update view after certain delay time
                postDelayed(delayedProgressAction,(mDelay * 1000).toLong())
            } else {
                // hide the view and stop the animation
                super.setVisibility(View.GONE)
                stopAnimation()
            }
        }

    }

    /**
     * Update progress bar visibility
     */
    private fun updateVisibility() {

        // show the view if it is attached to the window and the requested
        // visibility is not gone
        if (mCurrentVisibilityState != View.GONE && mAttachToWindow) {
            // Reached only if no later call asked to hide and the view is still attached.
            super.setVisibility(View.VISIBLE)
            resetAnimation()
        }
    }

    /**
     * Stop if any previous animation is running and create new animation from stage that are hint as per position
     */
    private fun resetAnimation() {

        // Restore the default start angle before rebuilding, or the next chain would begin from
        // the angle that triggered the reset.
        mStartAngle = resources.getInteger(R.integer.default_start_angle).toFloat()

        // release animator if it is already in running state
        if (mIndeterminateAnimator != null && mIndeterminateAnimator?.isRunning == true) {
            mIndeterminateAnimator?.cancel()

        }

        mIndeterminateSweep = INDETERMINANT_MIN_SWEEP

        // One outer set holds a sub-set per step, each played after the previous one.
        mIndeterminateAnimator = AnimatorSet()

        var last: AnimatorSet? = null
        // chain one animator set per step, each after the previous one
        for (i in 0 until mSteps) {
            val animatorSet = createIndeterminateAnimator(i)
            val builder = mIndeterminateAnimator!!.play(animatorSet)
            if (last != null) {
                builder.after(last)
            }
            last = animatorSet
        }
        mIndeterminateAnimator?.start()
    }

    /**
     * start the indeterminate animation
     */
    private fun startAnimation() {
        resetAnimation()
    }

    /**
     * release all animation related resources
     */
    private fun stopAnimation() {
        mIndeterminateAnimator?.apply {
            cancel()
            removeAllListeners()
            // Clearing the field makes the next reset build a fresh chain.
            mIndeterminateAnimator = null
        }
    }

}

/*
 * Runs a step-by-step tutorial overlay in which a list of Journey steps is shown one at a time.
 * For each step, a Showcase view moves toward that step's target view while the title, message and
 * button texts are swapped. show() stores the screen size, makes the overlay visible, turns on the
 * click-blocking view and populates the first step. The Next button then moves the cursor forward
 * through next() until the last step, where it unblocks the content. populateShowcase() finds
 * which half and side of the screen the target is in, and picks an animation from the half used by
 * the previous step, which is kept in lastVerticalPosition.
 */
package com.ixvadex.component

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ixvadex.R
import com.ixvadex.extension.locationOnScreen as pointOnScreen
import com.ixvadex.extension.moveToCenterOfView

/**
 * The only constructor takes an AttributeSet, so the view is built from XML inflation. It also
 * implements OnPreDrawListener, so once it is added to a ViewTreeObserver it can report its first
 * draw through listener.
 */
class PaxelShowcase : RelativeLayout, ViewTreeObserver.OnPreDrawListener {
    /**
     * Unregisters itself first, so each registration fires this at most once, then notifies
     * listener. Returning true lets the pending draw go ahead.
     */
    override fun onPreDraw(): Boolean {
        this.viewTreeObserver.removeOnPreDrawListener(this)
        Log.v("w x h ", "${this.width} x ${this.height}")
        Log.v("w x h mes", "${this.measuredWidth} x ${this.measuredHeight}")

        listener?.ready()
        return true
    }

    /**
     * TOP and BOTTOM record which half of the screen the previous step's target was in, LEFT and
     * RIGHT record which side the current target is on, and INIT means no step has been placed
     * yet.
     */
    companion object {
        const val SHOWCASE_TOP = 0
        const val SHOWCASE_BOTTOM = 1
        const val SHOWCASE_LEFT = 2
        const val SHOWCASE_RIGHT = 3
        const val SHOWCASE_INIT = 5
    }

    /*
   screen size
    */
    private var mWidth = 0.0f
    /**
     * Height and width as passed to show(). Both stay 0 until then, and every vertical placement
     * of buttons, texts and showcase is computed from mHeight.
     */
    internal var mHeight = 0.0f
    /**
     * Receives ready() from onPreDraw. When null, nothing is notified.
     */
    var listener: onViewReady? = null

    /*
    hold the showcase instance
     */
    internal lateinit var showcase: Showcase
    /**
     * Half of the screen used by the previous step. populateShowcase() reads it to choose an
     * animation and overwrites it at the end. show() does not reset it, so a repeated show()
     * starts from whatever half the last step left.
     */
    private var lastVerticalPosition = SHOWCASE_INIT
    private var isShowing = false
    private var isViewSizeKnown = false
    /*
    hold the blocking view instance
     */
    private var blockingView: View? = null
    /**
     * These views are bound in the constructor right after inflate. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btnSkip: TextView
    private lateinit var btnNext: TextView
    private lateinit var highlight: LottieAnimationView
    private lateinit var textShowcaseTitle: TextView
    private lateinit var textShowcaseMessage: TextView

    /**
     * Ordered tutorial steps, walked by currentJourneyPosition, where -1 means no step has been
     * shown yet.
     */
    private val journeyFlow: MutableList<Journey> = mutableListOf()

    /*
        cursor of [journeyFlow]
     */
    private var currentJourneyPosition = -1
    /*
    Constructor
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.component_showcase, this)
        run {
            showcase = findViewById(R.id.showcase)
            blockingView = findViewById(R.id.blockView)
            btnSkip = findViewById(R.id.btnSkip)
            btnNext = findViewById(R.id.btnNext)
            highlight = findViewById(R.id.highlightAnimation)
            textShowcaseTitle = findViewById(R.id.textShowcaseTitle)
            textShowcaseMessage = findViewById(R.id.textShowcaseMessage)
        }
        // consume clicks so the content behind stays untouched
        blockingView?.setOnClickListener {
        }

        // The overlay starts hidden, and only show() makes it visible again.
        dismiss()
        btnNext.setOnClickListener {
            // On the last step the button switches to FINISH and only unblocks the content behind;
            // the overlay itself stays visible. Otherwise it advances one step, which keeps next()
            // from reading past lastIndex.
            if (currentJourneyPosition == journeyFlow.lastIndex) {
                btnNext.text = "FINISH"
                unBlockView()
            } else next()
        }
    }

    /**
     * Replaces all steps with the elements of list; the caller's list object itself is not kept.
     * The cursor is not touched here, so show() must run afterwards to restart from the first
     * step.
     */
    fun setJourneyTutorial(list: List<Journey>) {
        journeyFlow.clear()
        journeyFlow.addAll(list)
    }

    fun initShowcase() {
        // Places the buttons using mHeight, so if this is called before show() the height is still
        // 0 and the buttons land at y = -170.
        this.setButtonAtBottom()
    }

    fun setButtonAtBottom() {
        // Puts the buttons 170 px above the bottom of the size given to show(); for example,
        // mHeight 2000 gives y = 1830.
        btnSkip.y = mHeight - 170
        btnNext.y = mHeight - 170
    }


    fun setButtonAtTop() {
        // Fixed offset of 100 px from the top, used by the branches where the target is in the
        // bottom half.
        btnSkip.y = 100.0f
        btnNext.y = 100.0f
    }


    /**
     * Shows the view whose empty click listener swallows taps meant for the content underneath.
     */
    fun blockView() {
        blockingView?.visibility = View.VISIBLE
    }

    fun unBlockView() = run { blockingView?.visibility = View.GONE }

    /**
     * Always restarts at step 0: the cursor is set to -1 and then pre-incremented. Throws if no
     * steps were set. Width and height must be in the same coordinates as locationOnScreen,
     * because populateShowcase() compares the target against their halves.
     */
    @Throws(Exception::class)
    fun show(
        height: Float,
        width: Float
    ) {
        mHeight = height
        mWidth = width
        if (journeyFlow.isEmpty()) throw Exception("Journey cannot be null setJourneyTutorial to add tutor")
        currentJourneyPosition = -1
        this.visibility = View.VISIBLE
        blockView()
        val journey = journeyFlow[++currentJourneyPosition]
        populateShowcase(journey)
    }

    fun dismiss() {
        this.visibility = View.GONE
    }

    fun next() {
        // Pre-increments the cursor, so calling it while already on the last step indexes past the
        // list and throws IndexOutOfBoundsException.
        val journey = journeyFlow[++currentJourneyPosition]
        populateShowcase(journey)
    }

    fun setShowcaseAppearAtBottom() {
        // Parks the showcase invisible at y = mHeight, so the first animation slides it up from
        // the bottom edge while fading it in.
        showcase.alpha = 0.0f
        showcase.y = mHeight
    }

    /**
     * Chooses an animation from the target's half now (top) and the previous step's half
     * (lastVerticalPosition). The worked numbers below assume mHeight 2000.
     */
    fun populateShowcase(journey: Journey) {
        var viewWillHighlighted = journey.view
        val viewMiddlePoint =
            viewWillHighlighted.pointOnScreen
        // Side and half come from comparing the point from locationOnScreen with half of the
        // size passed to show(), so show() must run first or both halves count as zero.
        val left: Boolean = viewMiddlePoint.x < mWidth / 2
        val top: Boolean = viewMiddlePoint.y < mHeight / 2
        // A top-half target uses its own y, while a bottom-half target gets y minus mHeight, which
        // is negative. For example, y 400 gives 400 and y 1500 gives -500.
        val newPositionWrtView: Float = if (top) viewMiddlePoint.y.toFloat() else viewMiddlePoint.y + -mHeight
        // Passed to hideTextAtBottom, which aligns the texts START for LEFT and END for RIGHT.
        val horizontalPosition: Int = if (left) SHOWCASE_LEFT else SHOWCASE_RIGHT
        if (top) {
            when (lastVerticalPosition) {
                // Top half after top half: the showcase slides to the new spot over 650 ms. When
                // the slide starts, the texts fade out and are swapped; when it ends, they fade
                // back in, and if the step asks, moveToCenterOfView runs on the host. The context
                // must be an Activity or the cast throws ClassCastException.
                SHOWCASE_TOP -> {
                    showcase.animate().setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                        .alpha(1.0f).y(newPositionWrtView).setDuration(650)
                        .withStartAction {
                            println("masuk animate")
                            showcase.isLeft = left
                            hideTextAtBottom(journey, horizontalPosition)
                        }.withEndAction {
                            showTextAtBottom()
                            println("beres animate")
                            if (journey.higlightAnimation) {
                                (this.context as Activity).moveToCenterOfView(viewWillHighlighted, journey.view)
                            }
                        }

                }
                SHOWCASE_BOTTOM -> {

                }
                SHOWCASE_INIT -> {
                    // First step, with the target in the top half: the showcase rises from the
                    // bottom edge while fading in, running the same start and end actions.
                    setShowcaseAppearAtBottom()
                    showcase.animate().setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                        .alpha(1.0f).y(newPositionWrtView).setDuration(650)
                        .withStartAction {
                            println("masuk animate")
                            showcase.isLeft = left
                            hideTextAtBottom(journey, horizontalPosition)
                        }.withEndAction {
                            showTextAtBottom()
                            println("beres animate")
                            if (journey.higlightAnimation) {
                                (this.context as Activity).moveToCenterOfView(viewWillHighlighted, journey.view)
                            }
                        }
                }
            }
        } else {
            when (lastVerticalPosition) {
                // Bottom half after bottom half: the texts and buttons fade out over 50 ms. Only
                // then are the new texts set left-aligned at fixed offsets, the buttons moved to
                // the top, and the showcase slid to the new position.
                SHOWCASE_BOTTOM -> {
                    val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
                    animator.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
                    animator.duration = 50
                    animator.addUpdateListener {
                        val animatedValue = it.animatedValue as Float
                        textShowcaseTitle.alpha = animatedValue
                        textShowcaseMessage.alpha = animatedValue
                        btnNext.alpha = animatedValue
                        btnSkip.alpha = animatedValue
                    }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            textShowcaseTitle.text = journey.title
                            textShowcaseMessage.text = journey.message
                            textShowcaseTitle.setGravity(Gravity.START)
                            textShowcaseMessage.setGravity(Gravity.START)
                            // The title sits 750 px above the bottom and the message 250 px below
                            // the title, so mHeight 2000 puts them at 1250 and 1500.
                            textShowcaseTitle.y = mHeight - 750
                            textShowcaseMessage.y = textShowcaseTitle.y + 250
                            if (currentJourneyPosition == journeyFlow.lastIndex) {
                                btnNext.text = "FINISH"
                            }
                            setButtonAtTop()
                            showcase.animate()
                                .setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                                .alpha(1.0f).y(newPositionWrtView).setDuration(650)
                                .withStartAction {
                                }
                                .withEndAction {
                                    showTextAtBottom()
                                    if (journey.higlightAnimation) {
                                        (this@PaxelShowcase.context as Activity).moveToCenterOfView(viewWillHighlighted, journey.view)
                                    }
                                }
                        }

                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationStart(animator: Animator) {}

                    }
                    )
                    animator.start()

                }
                // Bottom half after top half: the same 50 ms fade and relayout run first. The
                // showcase then drops out of sight to y = mHeight, is moved to -mHeight, and
                // slides in to the new position from the opposite edge.
                SHOWCASE_TOP -> {
                    val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
                    animator.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
                    animator.duration = 50
                    animator.addUpdateListener {
                        val animatedValue = it.animatedValue as Float
                        textShowcaseTitle.alpha = animatedValue
                        textShowcaseMessage.alpha = animatedValue
                        btnNext.alpha = animatedValue
                        btnSkip.alpha = animatedValue
                    }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            textShowcaseTitle.text = journey.title
                            textShowcaseMessage.text = journey.message
                            textShowcaseTitle.setGravity(Gravity.START)
                            textShowcaseMessage.setGravity(Gravity.START)
                            textShowcaseTitle.y = mHeight - 750
                            textShowcaseMessage.y = textShowcaseTitle.y + 250
                            if (currentJourneyPosition == journeyFlow.lastIndex) {
                                btnNext.text = "FINISH"
                            }
                            setButtonAtTop()
                            showcase.animate()
                                .setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                                .alpha(0.0f).y(mHeight).setDuration(650)
                                .withEndAction {
                                    showcase.y = -mHeight
                                    // Called while the showcase is invisible and off screen,
                                    // before the final slide in.
                                    showcase.top()
                                    showcase.animate()
                                        .setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                                        .alpha(1.0f).y(newPositionWrtView).setDuration(650)
                                        .withStartAction {
                                        }
                                        .withEndAction {
                                            showTextAtBottom()
                                            if (journey.higlightAnimation) {
                                                (this@PaxelShowcase.context as Activity).moveToCenterOfView(viewWillHighlighted, journey.view)
                                            }
                                        }
                                }
                        }

                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationStart(animator: Animator) {}

                    }
                    )
                    animator.start()
                }
                SHOWCASE_INIT -> {
                }
            }
        }
        // Set only after the branch is chosen, because the branches above read the previous value.
        // The animations run later and do not read this field.
        lastVerticalPosition = if (top) SHOWCASE_TOP else SHOWCASE_BOTTOM
    }

    /**
     * Fades the title, message and both buttons out over 50 ms. Only after the fade ends does it
     * swap in the step's texts, so they change while invisible.
     */
    fun hideTextAtBottom(journey: Journey, horizontalPosition: Int) {
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
        animator.duration = 50
        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            textShowcaseTitle.alpha = animatedValue
            textShowcaseMessage.alpha = animatedValue
            btnNext.alpha = animatedValue
            btnSkip.alpha = animatedValue
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                textShowcaseTitle.text = journey.title
                textShowcaseMessage.text = journey.message
                // Any value other than LEFT or RIGHT leaves the previous gravity in place.
                when (horizontalPosition) {
                    SHOWCASE_LEFT -> {
                        textShowcaseTitle.setGravity(Gravity.START)
                        textShowcaseMessage.setGravity(Gravity.START)
                    }
                    SHOWCASE_RIGHT -> {
                        textShowcaseTitle.setGravity(Gravity.END)
                        textShowcaseMessage.setGravity(Gravity.END)
                    }
                }
                // Shows FINISH once the cursor is on the last step. No code here sets any other
                // label.
                if (currentJourneyPosition == journeyFlow.lastIndex) {
                    btnNext.text = "FINISH"
                }
                // The buttons move to the bottom because this path is used when the target is in
                // the top half.
                setButtonAtBottom()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}

        }
        )
        animator.start()
    }

    /**
     * Fades the same four views back to full opacity over 50 ms. It changes only alpha, so texts
     * and positions must already be set.
     */
    fun showTextAtBottom() {
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
        animator.duration = 50
        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            textShowcaseTitle.alpha = animatedValue
            textShowcaseMessage.alpha = animatedValue
            btnNext.alpha = animatedValue
            btnSkip.alpha = animatedValue
        }
        animator.start()
    }

    /**
     * Resolves a size from a MeasureSpec. EXACTLY takes the spec size, AT_MOST takes the smaller
     * of the desired and spec sizes, and UNSPECIFIED takes the desired size. For example, desired
     * 500 with AT_MOST 300 returns 300 and logs that the content may be cut.
     */
    private fun measureDimension(desiredSize: Int, measureSpec: Int): Int {
        var result: Int
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(desiredSize, specSize)
        } else {
            result = desiredSize
        }

        if (result < desiredSize) {
            Log.e("ChartView", "The view is too small, the content might get cut")
        }
        return result
    }


    /**
     * Callback run from onPreDraw, when the view is about to draw and has been measured.
     */
    interface onViewReady {
        fun ready()
    }
}

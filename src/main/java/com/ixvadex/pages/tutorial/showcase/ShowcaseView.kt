/*
 * Draws one tutorial step as a full-size overlay with an animated indicator that points at a
 * target view, and places the title, body and skip and next buttons on the side away from it.
 * setShowcase supplies the content, and applyShowcasePosition places it using this view's measured
 * size. Placement therefore runs on the first pre-draw or in setShowcase, whichever comes second,
 * and mDimensionsKnown records whether the pre-draw has happened. Clicks reach the lambdas given
 * to addOnShowcaseBtnClickListener, and remove detaches the view and arms the pre-draw wait again.
 */
package com.ixvadex.pages.tutorial.showcase

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.ixvadex.R

class ShowcaseView : LinearLayout, ViewTreeObserver.OnPreDrawListener {
    private var mShowcase: Showcase? = null
    private var mView: View? = null

    /**
     * Target's offset from the parent's top-left corner, recomputed at each placement.
     */
    private var mRelativeMasterViewX = 0
    private var mRelativeMasterViewY = 0

    /**
     * Set by the first pre-draw after the view is added, when width and height are valid.
     */
    private var mDimensionsKnown = false

    private var mWidth: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        orientation = VERTICAL
        // Inflating into this view lets the findViewById calls below reach the showcase layout's
        // children.
        LayoutInflater.from(context).inflate(R.layout.showcase, this, true)
        viewTreeObserver.addOnPreDrawListener(this)
    }

    interface OnShowcaseBtnClickListener {
        fun onSkipClicked()
        fun onNextClicked()
    }

    private var listener: OnShowcaseBtnClickListener?= null

    /**
     * Each call replaces the earlier listener. Clicks that come before any call do nothing,
     * because the handlers use a safe call.
     */
    fun addOnShowcaseBtnClickListener(next: () -> Unit, skip: () -> Unit) {
        listener = object : OnShowcaseBtnClickListener{
            override fun onSkipClicked() {
                skip()
            }

            override fun onNextClicked() {
               next()
            }

        }
    }

    override fun onPreDraw(): Boolean {
        // The listener removes itself, so placement runs once per attach rather than every frame;
        // returning true lets the frame draw.
        viewTreeObserver.removeOnPreDrawListener(this)
        mDimensionsKnown = true
        mWidth = width
        // Without content, placement is left to setShowcase, which now sees mDimensionsKnown as
        // true.
        mShowcase?.let {
            applyShowcasePosition()
        }
        return true
    }

    fun setShowcase(showcase: Showcase, view: View) {
        mShowcase = showcase
        mView = view

        // A null text or body leaves the TextView's earlier text unchanged.
        if (mShowcase?.getText() != null) {
            val contentText = findViewById<TextView>(R.id.contentText)
            contentText.text = mShowcase?.getText()
        }

        if (mShowcase?.getBody() != null) {
            val contentBody = findViewById<TextView>(R.id.contentBody)
            contentBody.text = mShowcase?.getBody() ?: null
        }

        if (mDimensionsKnown) {
            applyShowcasePosition()
        }
    }

    private fun applyShowcasePosition() {

        // Both locations are screen coordinates, so subtracting the parent's location gives the
        // target's position inside the parent.
        val viewPosForWindow = IntArray(2)
        mView?.getLocationOnScreen(viewPosForWindow)
        val viewRect = Rect()
        mView?.getWindowVisibleDisplayFrame(viewRect)

        val viewPos = IntArray(2)
        (parent as View).getLocationOnScreen(viewPos)


        val viewWidth = mView?.width ?: 0
        val viewHeight = mView?.height ?: 0

        mRelativeMasterViewX = viewPosForWindow[0] - viewPos[0]
        mRelativeMasterViewY = viewPosForWindow[1] - viewPos[1]

        // Example: a 100 by 60 target at offset (40, 30) has its center at (90, 60). In an overlay
        // 400 high, showcaseY is 60 - 200 = -140.
        val centerX = mRelativeMasterViewX + viewWidth / 2
        val centerY = mRelativeMasterViewY + viewHeight / 2

        val showcaseY = centerY - height / 2

        val showcaseX = centerX - width / 2

        setPointerCenter(centerX, centerY)

        // A negative value means the target's center lies above (or left of) this view's middle,
        // so the content goes below (or to the right).
        val showcaseBelow = showcaseY < 0
        val showcaseOnRight = showcaseX < 0

        val indicatorTop = findViewById<LottieAnimationView>(R.id.indicatorTop)
        val indicatorBottom = findViewById<LottieAnimationView>(R.id.indicatorBottom)
        // Only one indicator shows: indicatorTop when the content is below the target,
        // indicatorBottom otherwise.
        indicatorTop.visibility = if (showcaseBelow) VISIBLE else GONE
        indicatorBottom.visibility = if (showcaseBelow) GONE else VISIBLE

        val container = findViewById<RelativeLayout>(R.id.container)
        container.y = if (showcaseBelow)
            (indicatorTop.y+indicatorTop.measuredHeight) else (indicatorBottom.measuredHeight-y)

        // Below the target, the height fills what remains under the top indicator. Otherwise it
        // reaches to half a bottom-indicator height above the target center, offset by this view's
        // y.
        var layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                if (showcaseBelow) height-(indicatorTop.y+indicatorTop.measuredHeight).toInt()
        else centerY-indicatorBottom.measuredHeight/2-y.toInt())

        container.layoutParams = layoutParams

        val backgroundImage = findViewById<ImageView>(R.id.backgroundImage)
        // A scale of -1 mirrors the background on an axis, over one second, when the content is
        // not to the right or not below.
        backgroundImage.animate().scaleX(if (showcaseOnRight) 1f else -1f).duration = 1000L
        backgroundImage.animate().scaleY(if (showcaseBelow) 1f else -1f).duration = 1000L

        val contentLayout = findViewById<LinearLayout>(R.id.contentLayout)
        // Content sits at the edge nearest the target, and the buttons at the far edge.
        contentLayout.gravity = if (showcaseBelow) Gravity.TOP else Gravity.BOTTOM

        val buttonLayout = findViewById<LinearLayout>(R.id.buttonLayout)
        buttonLayout.gravity = if (showcaseBelow) Gravity.BOTTOM else Gravity.TOP

        val contentText = findViewById<TextView>(R.id.contentText)
        contentText.gravity = if (showcaseOnRight) Gravity.START else Gravity.END

        val contentBody = findViewById<TextView>(R.id.contentBody)
        contentBody.gravity = if (showcaseOnRight) Gravity.START else Gravity.END

        val skipBtn = findViewById<TextView>(R.id.skipBtn)
        // Handlers are set again at each placement and read the listener at click time.
        skipBtn.setOnClickListener {
            listener?.onSkipClicked()
        }

        val nextBtn = findViewById<TextView>(R.id.nextBtn)
        nextBtn.setOnClickListener {
            listener?.onNextClicked()
        }
    }

    private fun setPointerCenter(pointerCenterX: Int, pointerCenterY: Int) {
        val indicatorTop = findViewById<LottieAnimationView>(R.id.indicatorTop)
        val indicatorBottom = findViewById<LottieAnimationView>(R.id.indicatorBottom)

        // Subtracting this view's x and y converts the target's center into its own coordinates.
        // indicatorBottom gets only x here; its height is used above.
        indicatorTop.x = (pointerCenterX - indicatorTop.measuredWidth / 2-x.toInt()).toFloat()
        indicatorTop.y = (pointerCenterY - indicatorTop.measuredHeight / 2-y.toInt()).toFloat()

        indicatorBottom.x = (pointerCenterX - indicatorBottom.measuredWidth / 2-x.toInt()).toFloat()
    }

    fun remove() {
        // Below API 11, the margin offset is moved into x and y and the margins are reset to zero.
        if (Build.VERSION.SDK_INT < 11) {
            val params = layoutParams as RelativeLayout.LayoutParams
            setX(params.leftMargin.toFloat())
            setY(params.topMargin.toFloat())
            params.leftMargin = 0
            params.topMargin = 0
            layoutParams = params
        }

        if (parent != null) {
            // Removing the listener before adding it back keeps only one registration, so the next
            // attach places the view again.
            viewTreeObserver.removeOnPreDrawListener(this)
            (parent as ViewManager).removeView(this)
            // Placement waits again for the first pre-draw after the view is added back.
            mDimensionsKnown = false
            viewTreeObserver.addOnPreDrawListener(this)
        }
    }
}

// Stand-in for ExpandableLayout (net.cachapa): a FrameLayout whose height animates between collapsed (0) and its content's height.
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * Only FrameLayout reads attrs: el_expanded and el_duration are ignored, so it always starts
 * collapsed, and unlike the library it saves no expansion state.
 */
class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    object State {
        const val COLLAPSED = 0
        const val COLLAPSING = 1
        const val EXPANDING = 2
        const val EXPANDED = 3
    }

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    private var expansion = 0f
    private var state = State.COLLAPSED
    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null

    val isExpanded: Boolean
        get() = state == State.EXPANDING || state == State.EXPANDED

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    fun toggle(animate: Boolean) = setExpanded(!isExpanded, animate)

    fun expand(animate: Boolean) = setExpanded(true, animate)

    fun collapse(animate: Boolean) = setExpanded(false, animate)

    private fun setExpanded(expand: Boolean, animate: Boolean) {
        if (expand == isExpanded) return
        animator?.cancel()
        val target = if (expand) 1f else 0f
        if (!animate) return setExpansion(target, expand)
        state = if (expand) State.EXPANDING else State.COLLAPSING
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            // Fixed; the library lets el_duration or setDuration change it.
            duration = 300
            addUpdateListener { setExpansion(it.animatedValue as Float, expand) }
            start()
        }
    }

    private fun setExpansion(fraction: Float, expanding: Boolean) {
        expansion = fraction
        state = when {
            expanding && fraction == 1f -> State.EXPANDED
            !expanding && fraction == 0f -> State.COLLAPSED
            expanding -> State.EXPANDING
            else -> State.COLLAPSING
        }
        requestLayout()
        listener?.onExpansionUpdate(fraction, state)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, (measuredHeight * expansion).roundToInt())
    }
}

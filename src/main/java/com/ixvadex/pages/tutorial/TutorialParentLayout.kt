/*
 * Hosts tutorial overlays. Each show call builds a new tooltip or showcase view from this layout's
 * context, gives it the content and the target view, and adds it as a child of this
 * RelativeLayout.
 */
package com.ixvadex.pages.tutorial

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.ixvadex.pages.tutorial.showcase.Showcase
import com.ixvadex.pages.tutorial.showcase.ShowcaseView
import com.ixvadex.pages.tutorial.tooltip.ToolTip
import com.ixvadex.pages.tutorial.tooltip.ToolTipView

class TutorialParentLayout : RelativeLayout {
    /**
     * Chains to the three-argument constructor with a null attribute set and a zero default style.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Content is set before the view is added, so the view already holds it at its first layout;
     * the new view is returned for later use.
     */
    fun showToolTipForView(toolTip: ToolTip, view: View) = ToolTipView(context).apply {
        setToolTip(toolTip, view)
        this@TutorialParentLayout.addView(this)
    }

    fun showShowcaseForView(showcase: Showcase, view: View) = ShowcaseView(context).apply {
        setShowcase(showcase, view)
        this@TutorialParentLayout.addView(this)
    }

    /**
     * Reuses an existing ShowcaseView: setShowcase replaces its content and target, then it is
     * added here again, so it must first be off any parent, for example through its remove method.
     */
    fun changeShowcaseForView(showcaseView: ShowcaseView, showcase: Showcase, view: View) = showcaseView.apply {
        setShowcase(showcase, view)
        this@TutorialParentLayout.addView(this)
    }
}

/*
 * A plain custom View whose outline-provider override just returns the inherited provider, so its
 * outline and shadow behave exactly as a standard View's would.
 */
package com.ixvadex.main.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

class SmoothShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    val TAG: String = SmoothShadowView::class.java.simpleName

    override fun getOutlineProvider(): ViewOutlineProvider {

        return super.getOutlineProvider()
    }
}

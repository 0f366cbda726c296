/*
 * Guards NavController navigation: a call navigates only when the current destination defines the
 * action and the action's target exists in the enclosing graph.
 */
package com.ixvadex.extension

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph

fun NavController.navigateSafe(directions: NavDirections) = navigateSafe(directions.actionId, directions.arguments)

fun NavController.navigateSafe(@IdRes resId: Int, args: Bundle? = null) {
    if (resId == this.currentDestination?.id) {
        return
    }
    val action = this.currentDestination?.getAction(resId)?.destinationId.orEmpty()

    currentDestination?.let {
        // A graph searches its own nodes, and any other destination searches the graph that
        // contains it.
        val currentNode = if (it is NavGraph) it else it.parent

        if (action != 0 && currentNode?.findNode(action) != null) {
            this.navigate(resId, args)
        }
    }
}

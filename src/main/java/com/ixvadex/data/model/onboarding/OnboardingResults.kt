/*
 * Wraps the list of Onboarding entries read from the results key.
 */
package com.ixvadex.data.model.onboarding

data class OnboardingResults(

    val results: List<Onboarding>

)

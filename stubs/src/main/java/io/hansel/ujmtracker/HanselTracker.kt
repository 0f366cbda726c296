// Stand-in for the Hansel SDK's event tracker: plain; without the service no nudge event arises, so a listener is never called.
package io.hansel.ujmtracker

object HanselTracker {
    @JvmStatic
    fun registerListener(listener: HanselInternalEventsListener) {}
}

fun interface HanselInternalEventsListener {
    fun onEvent(eventName: String, dataFromHansel: HashMap<String, Any>)
}

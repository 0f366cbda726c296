// Stand-in for the Hansel SDK (nudges/experiments): plain; the user data it is given goes nowhere, as no Hansel service is reached.
package io.hansel.hanselsdk

object Hansel {
    private val user = HanselUser()

    @JvmStatic
    fun getUser(): HanselUser = user

    @JvmStatic
    fun pairTestDevice(url: String?) {}
}

class HanselUser internal constructor() {
    fun setUserId(userId: String) {}

    fun putAttribute(key: String, value: String) {}

    fun putAttribute(key: String, value: Double) {}

    fun putAttribute(key: String, value: Boolean) {}

    fun clear() {}
}

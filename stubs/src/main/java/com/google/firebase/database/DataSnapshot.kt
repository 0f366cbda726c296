// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of one node of the in-memory tree.
package com.google.firebase.database

class DataSnapshot internal constructor(private val key: String?, val value: Any?) {

    fun child(path: String): DataSnapshot {
        var node = value
        val keys = FirebaseDatabase.keys(path)
        for (k in keys) node = (node as? Map<*, *>)?.get(k)
        return DataSnapshot(keys.lastOrNull() ?: key, node)
    }

    fun hasChild(path: String) = child(path).value != null

    override fun toString() = "DataSnapshot { key = $key, value = $value }"
}

// Stand-in for Firebase Realtime Database: one in-memory tree per process, with references, set/get and value listeners.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    internal val root = HashMap<String, Any?>()
    internal val listeners = ArrayList<Pair<List<String>, ValueEventListener>>()

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, keys(path))

    /** The value stored at path: a copy of the subtree as nested maps, or a leaf, or null. */
    internal fun read(path: List<String>): Any? = synchronized(this) {
        var node: Any? = root
        for (key in path) node = (node as? Map<*, *>)?.get(key) ?: return null
        copy(node)
    }

    internal fun write(path: List<String>, value: Any?) {
        val affected = synchronized(this) {
            if (path.isEmpty()) {
                root.clear()
                (copy(value) as? Map<*, *>)?.forEach { (k, v) -> root[k.toString()] = v }
            } else {
                var node = root
                for (key in path.dropLast(1)) {
                    @Suppress("UNCHECKED_CAST")
                    node = (node[key] as? HashMap<String, Any?>) ?: HashMap<String, Any?>().also { node[key] = it }
                }
                if (value == null) node.remove(path.last()) else node[path.last()] = copy(value)
            }
            // A write changes the value seen at its own path, at every ancestor and every descendant.
            listeners.filter { (at, _) -> at.take(path.size) == path || path.take(at.size) == at }
        }
        affected.forEach { (at, listener) -> DatabaseReference(this, at).deliver(listener) }
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance

        internal fun keys(path: String) = path.split('/').filter { it.isNotEmpty() }

        private fun copy(value: Any?): Any? = if (value is Map<*, *>) {
            HashMap<String, Any?>().also { map -> value.forEach { (k, v) -> if (v != null) map[k.toString()] = copy(v) } }
        } else value
    }
}

// Stand-in for Firebase Realtime Database's DatabaseReference: a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {

    fun child(pathString: String): DatabaseReference = DatabaseReference(database, path + FirebaseDatabase.keys(pathString))

    /** Stores value (a leaf, or a map of children) here; null removes the node. Listeners hear of it. */
    fun setValue(value: Any?): Task<Void?> {
        database.write(path, value)
        return Tasks.forResult(null)
    }

    /** Reports the current value now and again after every change, on the main thread. */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        synchronized(database) { database.listeners.add(path to listener) }
        deliver(listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        synchronized(database) { database.listeners.remove(path to listener) }
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = deliver(listener)

    internal fun deliver(listener: ValueEventListener) {
        val snapshot = DataSnapshot(path.lastOrNull(), database.read(path))
        Handler(Looper.getMainLooper()).post { listener.onDataChange(snapshot) }
    }

    override fun toString() = "/" + path.joinToString("/")
}

// Stand-in for Firebase Realtime Database's DatabaseError (the in-memory database never cancels a listener).
package com.google.firebase.database

class DatabaseError(val code: Int, val message: String)

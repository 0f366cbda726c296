// Stand-in for Firebase Auth: plain email/password accounts kept in memory for this process; no Google service is reached.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    private val passwords = HashMap<String, String>()

    /** Fails with FirebaseAuthInvalidUserException while no account has this email. */
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        // Wrong passwords give FirebaseAuthException, not the SDK's
        // FirebaseAuthInvalidCredentialsException.
        when (passwords[email]) {
            null -> Tasks.forException(FirebaseAuthInvalidUserException("There is no user record for $email"))
            password -> Tasks.forResult(AuthResult())
            else -> Tasks.forException(FirebaseAuthException("The password is invalid"))
        }
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        if (passwords.containsKey(email)) {
            // The SDK throws FirebaseAuthUserCollisionException here and rejects short passwords;
            // this stub doesn't.
            Tasks.forException(FirebaseAuthException("The email address is already in use by another account"))
        } else {
            passwords[email] = password
            Tasks.forResult(AuthResult())
        }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class AuthResult internal constructor()

open class FirebaseAuthException(message: String) : Exception(message)

class FirebaseAuthInvalidUserException(message: String) : FirebaseAuthException(message)

// Stand-in for Firebase Authentication (a sign-in service that can't run here): accounts live in
// memory for the life of the process. Only the members the app calls are here.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID

val Firebase.auth: FirebaseAuth get() = FirebaseAuth.getInstance()

class AuthResult(val user: FirebaseUser?)

class GetTokenResult(val token: String?)

class FirebaseUser internal constructor(private val auth: FirebaseAuth, val uid: String, val email: String?) {
    // The token is a random UUID and forceRefresh is ignored, whereas Firebase gives a signed JWT.
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        if (auth.accounts.containsKey(email)) Tasks.forResult(GetTokenResult(UUID.randomUUID().toString()))
        else Tasks.forException(Exception("There is no user record corresponding to this identifier. The user may have been deleted."))

    fun updatePassword(password: String): Task<Void> {
        // This stub checks for no recent sign-in, while Firebase can reject a password change with
        // a requires-recent-login error.
        if (password.length < 6) return Tasks.forException(Exception("The given password is invalid. [ Password should be at least 6 characters ]"))
        auth.accounts[email!!] = auth.accounts.getValue(email).copy(password = password)
        return Tasks.forResult(null)
    }
}

class FirebaseAuth private constructor() {
    internal data class Account(val uid: String, val password: String)

    internal val accounts = mutableMapOf<String, Account>()
    private val listeners = mutableListOf<AuthStateListener>()
    private var languageCode: String? = null

    var currentUser: FirebaseUser? = null
        private set

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    /** Like the real service, the listener is called (on the main thread) once when added. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        main.post { listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        // Errors are plain Exception carrying Firebase's messages, not FirebaseAuthException
        // subclasses.
        if (accounts.containsKey(email)) return Tasks.forException(Exception("The email address is already in use by another account."))
        if (password.length < 6) return Tasks.forException(Exception("The given password is invalid. [ Password should be at least 6 characters ]"))
        accounts[email] = Account(UUID.randomUUID().toString().replace("-", ""), password)
        return signInWithEmailAndPassword(email, password)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email]
            ?: return Tasks.forException(Exception("There is no user record corresponding to this identifier. The user may have been deleted."))
        if (account.password != password) return Tasks.forException(Exception("The password is invalid or the user does not have a password."))
        currentUser = FirebaseUser(this, account.uid, email)
        notifyListeners()
        return Tasks.forResult(AuthResult(currentUser))
    }

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    fun setLanguageCode(code: String) {
        languageCode = code
    }

    /**
     * Only checks that the account exists and sends no email, unlike Firebase.
     */
    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (accounts.containsKey(email)) Tasks.forResult(null)
        else Tasks.forException(Exception("There is no user record corresponding to this identifier. The user may have been deleted."))

    private fun notifyListeners() = listeners.toList().forEach { main.post { it.onAuthStateChanged(this) } }

    companion object {
        private val main = Handler(Looper.getMainLooper())
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}

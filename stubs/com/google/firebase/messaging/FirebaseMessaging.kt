// Stand-in for Firebase Cloud Messaging (a device registration service that can't run here):
// one random registration token per install, i.e. per process. Only the members the app calls are here.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * A random UUID, not an FCM registration token.
     */
    private val installToken = UUID.randomUUID().toString()

    val token: Task<String> get() = Tasks.forResult(installToken)

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}

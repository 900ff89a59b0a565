/*
 * Callback that ignores its Void? result and logs a debug message under "Firebase".
 */
package it.beltevio.pets.screens

import android.util.Log

object TokenSavedListener1 : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        Log.d("Firebase", "Token saved successfully")
    }
}

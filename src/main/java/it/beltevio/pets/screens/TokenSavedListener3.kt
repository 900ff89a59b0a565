/*
 * Callback that ignores its Void? result and logs the same "Firebase" debug message.
 */
package it.beltevio.pets.screens

import android.util.Log

object TokenSavedListener3 : (Void?) -> Unit {
    override fun invoke(result: Void?) {
        Log.d("Firebase", "Token saved successfully")
    }
}

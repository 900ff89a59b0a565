/*
 * Stores each new text input in the shared message state, replacing the previous value.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

internal class MessageChangeHandler(private val message: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        message.value = text
    }

}

/*
 * Each invocation writes the negation of inputPasswordVisible back through
 * setInputPasswordVisible, flipping the held visibility state.
 */
package it.beltevio.pets.components

import androidx.compose.runtime.MutableState

private class PasswordVisibilityToggle(private val visible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setInputPasswordVisible(visible, !inputPasswordVisible(visible))
    }
}

/*
 * Thin setters and one getter over MutableState<Boolean> flags. Writing value recomposes any
 * reader of it, and the two expanded setters act the same way.
 */
package it.beltevio.pets.components

import androidx.compose.runtime.MutableState

fun setInputSelectExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setInputSelectAnimaleExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun inputPasswordVisible(state: MutableState<Boolean>): Boolean = state.value

fun setInputPasswordVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

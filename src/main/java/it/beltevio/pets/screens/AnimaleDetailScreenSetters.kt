/*
 * Setters that each write one field of an animal's edit form into a Compose MutableState the
 * caller owns, and that write alone makes every composable reading the state recompose. None of
 * them checks or converts its value, so year, microchip, sex and adoption travel as plain strings.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

fun setTipo(state: MutableState<String>, value: String) {
    state.value = value
}

fun setRazza(state: MutableState<String>, value: String) {
    state.value = value
}

fun setAnnonascita(state: MutableState<String>, value: String) {
    state.value = value
}

fun setDescrizione(state: MutableState<String>, value: String) {
    state.value = value
}

fun setMicrocip(state: MutableState<String>, value: String) {
    state.value = value
}

fun setSesso(state: MutableState<String>, value: String) {
    state.value = value
}

fun setAdottato(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Takes and stores null, unlike the text setters above.
 */
fun setPhotoGalleryViewImage(state: MutableState<String?>, value: String?) {
    state.value = value
}

/** The gallery slot, "0" to "4", whose photo is being replaced. */
fun getImageToBeChanged(state: MutableState<String?>): String? = state.value

/*
 * Returns a String callback that passes each value, with adottato, to setAdottato.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

fun AnimaleDetailScreenAdottatoSetter(adottato: MutableState<String>) =
    { it: String -> setAdottato(adottato, it) }

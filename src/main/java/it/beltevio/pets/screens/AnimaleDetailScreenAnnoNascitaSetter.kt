/*
 * Returns a String callback that passes each value, with annonascita, to setAnnonascita.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

fun AnimaleDetailScreenAnnoNascitaSetter(annonascita: MutableState<String>) =
    { it: String -> setAnnonascita(annonascita, it) }

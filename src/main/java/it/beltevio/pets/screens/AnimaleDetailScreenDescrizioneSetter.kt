/*
 * Returns a String callback that passes each value, with descrizione, to setDescrizione.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

fun AnimaleDetailScreenDescrizioneSetter(descrizione: MutableState<String>) =
    { it: String -> setDescrizione(descrizione, it) }

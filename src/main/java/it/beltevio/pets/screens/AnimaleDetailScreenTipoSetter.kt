/*
 * Returns a String callback that passes each value, with tipo, to setTipo.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

fun AnimaleDetailScreenTipoSetter(tipo: MutableState<String>) =
    { it: String -> setTipo(tipo, it) }

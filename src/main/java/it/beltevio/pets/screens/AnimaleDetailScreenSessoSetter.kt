/*
 * Returns a String callback that passes each value, with sesso, to setSesso.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

fun AnimaleDetailScreenSessoSetter(sesso: MutableState<String>) =
    { it: String -> setSesso(sesso, it) }

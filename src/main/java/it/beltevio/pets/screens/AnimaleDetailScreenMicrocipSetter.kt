/*
 * Returns a String callback that passes each value, with microcip, to setMicrocip.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

fun AnimaleDetailScreenMicrocipSetter(microcip: MutableState<String>) =
    { it: String -> setMicrocip(microcip, it) }

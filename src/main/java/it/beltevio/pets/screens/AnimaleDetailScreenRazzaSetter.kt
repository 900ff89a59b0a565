/*
 * Returns a String callback that passes each value, with razza, to setRazza.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

fun AnimaleDetailScreenRazzaSetter(razza: MutableState<String>) =
    { it: String -> setRazza(razza, it) }

/*
 * Clears the shared image state by setting it to null when invoked.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

internal class ClearViewImageAction(private val viewImage: MutableState<String?>) : Function0<Unit> {
    override fun invoke() {
        viewImage.value = null
    }

}

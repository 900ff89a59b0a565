/*
 * Callback that hides the delete popup by setting popupdelete to false.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

internal class HideDeletePopup(
    private val popupdelete: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke()
    {
        popupdelete.value = false
    }
}

/*
 * Callback that shows the delete popup by setting popupdelete to true.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

internal class ShowDeletePopup(
    private val popupdelete: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke()
    {
        popupdelete.value = true
    }
}

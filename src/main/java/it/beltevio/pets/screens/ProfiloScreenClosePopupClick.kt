/*
 * A click handler, callable as a plain function, that hides the logout popup by setting its state
 * to false in the given coroutine scope.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfiloScreenClosePopupClick(
    private val coroutineScope: CoroutineScope,
    private val popuplogoutState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            popuplogoutState.value = false
        }
    }
}

/*
 * Dismisses the delete popup by setting its shared state to false inside a coroutine launched on
 * the given scope.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PopupDeleteDismissAction(
    private val coroutineScope: CoroutineScope,
    private val popupDelete: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            popupDelete.value = false
        }
    }

}

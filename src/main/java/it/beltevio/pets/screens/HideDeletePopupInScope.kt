/*
 * Callback that hides the delete popup by clearing popupdelete inside a coroutine launched in the
 * given scope, not directly on invoke.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideDeletePopupInScope(
    private val scope: CoroutineScope,
    private val popupdelete: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke()
    {
        scope.launch {
            popupdelete.value = false
        }
    }
}

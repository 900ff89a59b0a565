/*
 * Handles a confirmed delete: in a coroutine on the given scope it hides the delete popup, deletes
 * the request with the held id through the view model, and then navigates back.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteRequestAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ViewModel,
    private val id: String,
    private val navController: NavHostController,
    private val popupDelete: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            popupDelete.value = false
            viewModel.deleteRichiestaAiuto(id)
            // Runs only after the delete call has returned, because both steps are in the same
            // coroutine.
            navController.popBackStack()
        }
    }

}

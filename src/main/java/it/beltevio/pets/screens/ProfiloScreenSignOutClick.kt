/*
 * A click handler, callable as a plain function, that starts the view model's sign-out in the
 * given scope without waiting.
 */
package it.beltevio.pets.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfiloScreenSignOutClick(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ViewModel
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            viewModel.signOut()
        }
    }
}

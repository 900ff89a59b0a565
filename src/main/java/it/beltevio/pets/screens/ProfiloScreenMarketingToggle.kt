/*
 * Saves the marketing choice through the view model, then flips the local state.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

suspend fun updateMarketing(
    viewModel: ViewModel,
    checked: Boolean,
    marketingState: MutableState<Boolean?>
) {
    viewModel.changeMarketingPreferences(checked)
    // The state must be non-null here, and the new value is its negation rather than checked.
    marketingState.value = !marketingState.value!!
}

/*
 * Adds a suspending ViewModel extension that simply reruns setUpViewModel.
 */
package it.beltevio.pets.screens

suspend fun ViewModel.setUpAfterAuthChange() {
    setUpViewModel()
}

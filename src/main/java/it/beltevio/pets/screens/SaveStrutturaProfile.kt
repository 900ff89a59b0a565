/*
 * Saves the edited phone, website and social fields through the view model, then leaves the screen
 * by popping the back stack.
 */
package it.beltevio.pets.screens

import androidx.navigation.NavHostController

suspend fun updateStruttura(
    viewModel: ViewModel,
    navController: NavHostController,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    telefono: androidx.compose.runtime.MutableState<String>,
    sitoweb: androidx.compose.runtime.MutableState<String>,
    instagram: androidx.compose.runtime.MutableState<String>,
    facebook: androidx.compose.runtime.MutableState<String>,
    youtube: androidx.compose.runtime.MutableState<String>,
    linkedin: androidx.compose.runtime.MutableState<String>
) {
    // The flag is raised before saving and cleared only after the back-stack pop, so the whole
    // save and navigation shows as loading.
    loading.value = true
    viewModel.updateStrutturaProfile(
        telefono = telefono.value,
        sitoweb = sitoweb.value,
        instagram = instagram.value,
        facebook = facebook.value,
        youtube = youtube.value,
        linkedin = linkedin.value
    )
    navController.popBackStack()
    loading.value = false
}

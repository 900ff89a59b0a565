/*
 * Function-typed object that composes BottomNavBar. ServiziDestination and AiutoDestination each
 * invoke a fresh instance in their bottomBar slot.
 */
package it.beltevio.pets.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.BottomNavBar

/**
 * Bottom bar slot that draws BottomNavBar over the shared navigation controller.
 */
class ServiziBottomBar(private val navController: NavHostController) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        BottomNavBar(navController)
    }
}

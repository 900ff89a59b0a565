/*
 * Function-typed object that composes BottomNavBar. ProfiloDestination and ProfiloDestinationBody
 * each invoke a fresh one in their bottomBar slot.
 */
package it.beltevio.pets.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.BottomNavBar

/**
 * Bottom bar slot that passes the shared controller to BottomNavBar.
 */
class ProfiloBottomBar(private val navController: NavHostController) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        BottomNavBar(navController)
    }
}

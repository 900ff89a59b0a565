/*
 * Draws a bottom navigation bar with rounded top corners and one tab per screen in a fixed list.
 * The bar reads the current back-stack entry as Compose state, so every tab recomposes whenever
 * navigation changes. AddItem decides from that entry whether its tab is highlighted and, when
 * tapped, navigates to the tab's route.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import it.beltevio.pets.R
import it.beltevio.pets.navigation.Screens
import it.beltevio.pets.ui.theme.black1
import it.beltevio.pets.ui.theme.violet1
import it.beltevio.pets.ui.theme.white1

@Composable
fun BottomNavBar(
    navController: NavHostController
) {
    // List order sets the left-to-right order of the tabs.
    val screens = listOf(
        Screens.Aiuto,
        Screens.Servizi,
        Screens.MiniGame,
        Screens.Profilo
    )

    // Delegated state, so any change to the back stack recomposes the bar and refreshes which tab
    // is selected.
    val navStackBackEntry by navController.currentBackStackEntryAsState()
    val currentDestination: NavDestination? = navStackBackEntry?.destination

    BottomNavigation(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = 20.dp,
                    topEnd = 20.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            ),

        backgroundColor = white1

    ) {
        screens.forEach { screen ->
            AddItem(
                screen = screen,
                currentDestination = currentDestination,
                navController = navController
            )
        }

    }
}

@Composable
fun RowScope.AddItem(
    screen: Screens,
    currentDestination: NavDestination?,
    navController: NavHostController
) {
    // A tab counts as selected when any destination in the current hierarchy has a route starting
    // with this tab's route, so nested routes still highlight their tab; with no destination the
    // result is null and becomes false below.
    val selected = currentDestination?.hierarchy?.any {
        it.route!!.startsWith(screen.route)
    }

    BottomNavigationItem(
        icon = {
            if (screen.title == "Aiuto") {
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.icon_pets_svg),
                    contentDescription = "Navigation icon",
                    modifier = Modifier.size(32.dp)
                )
            } else {
                screen.icon?.let {
                    Icon(
                        imageVector = it,
                        contentDescription = "Navigation icon",
                        modifier = Modifier.size(32.dp)
                    )
                }
            }
        },
        modifier = Modifier.padding(12.dp),
        alwaysShowLabel = false,
        selected = selected ?: false,
        onClick = {
            if (currentDestination?.hierarchy?.any { it.route!! == screen.route } == false) {
                // Popping back to Aiuto keeps it at the bottom of the stack, and single-top stops
                // duplicate copies of the same tab from stacking.
                navController.navigate(screen.route) {
                    popUpTo(Screens.Aiuto.route)
                    launchSingleTop = true
                }
            }
        },
        selectedContentColor = violet1,
        unselectedContentColor = black1
    )
}

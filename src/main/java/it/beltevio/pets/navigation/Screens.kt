/*
 * Defines a closed set of app destinations as singleton objects, each pairing a route string with
 * a display title and an optional icon. Code that uses these objects instead of literal strings
 * picks up any change to a route made here.
 */
package it.beltevio.pets.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.EmojiEvents
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material.icons.rounded.Pets
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Because the class is sealed, the objects below are its only subclasses, so a when over Screens
 * can be exhaustive without an else branch. The icon is nullable, so code that reads it must
 * handle null.
 */
sealed class Screens(val route: String, val title: String, val icon: ImageVector?) {
    // schermate principali
    object Splash: Screens("splash_screen", "Splash", null)
    object Login: Screens("login_screen", "Login", null)
    object Register: Screens("register_screen", "Register", null)
    object RecuperaPassword: Screens("recupera_password_screen", "Recupera Password", null)
    /**
     * Only this object and the next three supply an icon, and every other destination passes null.
     */
    object Aiuto: Screens("aiuto_screen", "Aiuto", Icons.Rounded.Pets)
    object Servizi: Screens("serivizi_screen", "Servizi", Icons.Rounded.Explore)
    object MiniGame: Screens("minigame_screen", "Mini Game", Icons.Rounded.EmojiEvents)
    object Profilo: Screens("profilo_screen", "Profilo", Icons.Rounded.AccountCircle)

    /**
     * From here to the end of the class, no destination has an icon.
     */
    object AggiungiAnimale: Screens("aggiungi_animale_screen", "Aggiungi Animale", null)
    object AggiungiRichiesta: Screens("aggiungi_richiesta_screen", "Aggiungi Richiesta", null)
    object AnimaleDetail: Screens("animale_detail_screen", "Animale Detail", null)
    object RichiestaDetail: Screens("richiesta_detail_screen", "Richiesta Detail", null)
    object StrutturaDetail: Screens("struttura_detail_screen", "Struttura Detail", null)
    object Assistenza: Screens("assistenza_screen", "Assistenza", null)
    object EditProfiloStruttura: Screens("edit_profilo_struttura_screen", "Edit Profilo Struttura", null)
    object EditProfile: Screens("edit_profile_screen", "Edit Profile", null)
    object ChangePassword: Screens("change_password_screen", "Change Password", null)
    object Premi: Screens("premi_screen", "Premi", null)
}

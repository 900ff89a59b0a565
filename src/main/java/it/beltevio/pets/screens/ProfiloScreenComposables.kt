/*
 * Pairs a bold 24sp title asking to confirm sign-out with a 16sp body saying the user will be sent
 * to the login page, both start-aligned in Black1.
 */
package it.beltevio.pets.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.Black1

object ProfiloScreenComposables {
    val signOutTitle: @Composable (() -> Unit) = {
        Text(
            text = "Eseguire la disconnessione?",
            textAlign = TextAlign.Start,
            color = Black1,
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp
        )
    }

    /**
     * Same colour and alignment as signOutTitle; only weight and size differ, so the pair reads as
     * title and body.
     */
    val signOutText: @Composable (() -> Unit) = {
        Text(
            text = "Verrai reindirizzato alla pagina di login",
            textAlign = TextAlign.Start,
            color = Black1,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp
        )
    }
}

/*
 * Holds a bold 24sp title asking whether to delete the request, as a lambda that can be passed to
 * any @Composable () -> Unit parameter.
 */
package it.beltevio.pets.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.Black1

val deleteRichiestaTitle: @Composable (() -> Unit) = {
    Text(
        text = "Eliminare la richiesta?",
        textAlign = TextAlign.Start,
        color = Black1,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp
    )
}

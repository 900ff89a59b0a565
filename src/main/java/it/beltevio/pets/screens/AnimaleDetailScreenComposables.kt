package it.beltevio.pets.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.Black1

object AnimaleDetailScreenComposables {
    /**
     * Title text, bold at 24sp. deleteText is the body text at 16sp in the same color.
     */
    val deleteTitle: @Composable (() -> Unit) = {
        Text(
            text = "Eliminare l'animale?",
            textAlign = TextAlign.Start,
            color = Black1,
            fontWeight = FontWeight.Bold,
            fontSize = 24.sp
        )
    }

    /**
     * Warns that deleting cannot be undone; shown under deleteTitle.
     */
    val deleteText: @Composable (() -> Unit) = {
        Text(
            text = "L'operazione è irreversibile",
            textAlign = TextAlign.Start,
            color = Black1,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp
        )
    }
}

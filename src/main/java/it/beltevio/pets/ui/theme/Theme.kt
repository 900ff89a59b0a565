/*
 * Wraps composable content in a MaterialTheme assembled from this package's colors, typography and
 * shapes.
 */
package it.beltevio.pets.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Violet primary and secondary colors on a black background; colors left unset keep the darkColors
 * defaults.
 */
private val DarkColorPalette = darkColors(
    primary = Violet1,
    primaryVariant = Violet2,
    secondary = Violet2,
    background = Black1
)

private val LightColorPalette = lightColors(
    primary = Violet1,
    primaryVariant = Violet2,
    secondary = Violet2,
    background =  Black1
)

@Composable
fun PetsTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable() () -> Unit) {
    // Typography comes from Type.kt and Shapes from Shape.kt, both top-level values in this
    // package.
    MaterialTheme(
        colors = DarkColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}

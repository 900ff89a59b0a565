/*
 * Supplies a composable lambda that draws nothing, for any parameter requiring content.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.Composable

object EsploraScreenComposables {
    val emptyContent: @Composable (() -> Unit) = {}
}

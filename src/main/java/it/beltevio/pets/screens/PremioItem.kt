/*
 * Pairs a title with a flag telling whether it is a prize.
 */
package it.beltevio.pets.screens

data class PremioItem(
    val title: String,
    val prize: Boolean
)

/*
 * Holds minimum and maximum latitude and longitude that bound an area.
 */
package it.beltevio.pets.screens

data class QuadratoEstremi(
    val latMin: Double,
    val latMax: Double,
    val lngMin: Double,
    val lngMax: Double
)

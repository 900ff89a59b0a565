/*
 * Named top-level colors: Violet1, Violet2 and Black1 feed the theme palettes, and White1 sets the
 * body text color.
 */
package it.beltevio.pets.ui.theme

import androidx.compose.ui.graphics.Color

val Violet1 = Color(0xff7C05F2)
val Violet2 = Color(0xFFAD5FFC)
val Gray1 = Color(0XFF3D3D3D)
val Black1 = Color(0XFF000000)
val Black2 = Color(0xFF1A1A1A)
val White1 = Color(0xFFFFFFFF)
val Red1 = Color(0xFFFF0000)
val Blue1 = Color(0xFF0099FF)
val Yellow1 = Color(0xFFF2CB05)

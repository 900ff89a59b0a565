/*
 * Lowercase aliases of the theme colors; dark1 points at Black2, just as black2 does.
 */
package it.beltevio.pets.ui.theme

// The names the screens and components use.
val violet1 = Violet1
val violet2 = Violet2
val gray1 = Gray1
val black1 = Black1
val black2 = Black2
val white1 = White1
val red1 = Red1
val blue1 = Blue1
val dark1 = Black2

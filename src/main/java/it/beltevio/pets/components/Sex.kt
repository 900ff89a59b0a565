/*
 * Sex enum with top-level aliases for its two values, plus a fill colour.
 */
package it.beltevio.pets.components

import androidx.compose.ui.graphics.Color

enum class Sex { MASCULINE, FEMININE }

val MASCULINE = Sex.MASCULINE
val FEMININE = Sex.FEMININE

/** Fill of SexSwitch's selected half. */
val Green = Color(0xFF2E7D32)

package it.beltevio.pets.screens

/**
 * A position as stored in users/<uid>.lastLocation; Firestore stores it as a map of these fields.
 */
data class Location(val lat: Double, val lng: Double, val time: String)

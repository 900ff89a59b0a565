/*
 * Holds one animal record and builds it from an untyped map through fromMap, which returns null
 * instead of throwing when the map cannot be read.
 */
package it.beltevio.pets.screens

data class AnimaleModel(
    val id: String,
    val nome: String,
    val tipologia: String,
    val razza: String,
    val annonascita: Int,
    val descrizione: String,
    val microcip: Boolean,
    val sesso: String,
    val adottato: Boolean?,
) {
    companion object {
        /**
         * A null map, or any missing key or wrong type in a field other than adottato, makes a
         * cast throw; the catch turns that into null.
         */
        fun fromMap(data: Map<String, Any>?): AnimaleModel? {
            return try {
                data?.let {
                    // annonascita must arrive as a Long: 2019L becomes 2019, but an Int there
                    // fails the cast. adottato uses a safe cast, so an absent or non-Boolean value
                    // gives null.
                    AnimaleModel(
                        id = data["id"] as String,
                        nome = data["nome"] as String,
                        tipologia = data["tipologia"] as String,
                        razza = data["razza"] as String,
                        annonascita = (data["annonascita"] as Long).toInt(), // Conversione da Long a Int
                        descrizione = data["descrizione"] as String,
                        microcip = data["microcip"] as Boolean,
                        sesso = data["sesso"] as String,
                        adottato = data["adottato"] as? Boolean,
                    )
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}

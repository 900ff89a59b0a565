/*
 * Holds one help request with its position and status, and builds it from an untyped key-value
 * map, giving null instead of failing when the map is absent or malformed.
 */
package it.beltevio.pets.screens

data class RichiestaAiutoModel(
    val id: String,
    val uid: String,
    val date: String,
    val lat: Double,
    val lng: Double,
    val idanimale: String,
    val note: String,
    val status: String
) {
    companion object {
        // Metodo per convertire una mappa in un oggetto RichiestaAiutoModel
        fun fromMap(data: Map<String, Any?>?) : RichiestaAiutoModel? {
            if (data == null) return null
            // Every cast is strict, so a missing key or a wrong type throws and yields null; for
            // example, lat stored as the Long 45 fails the Double cast.
            return try {
                RichiestaAiutoModel(
                    id = data["id"] as String,
                    uid = data["uid"] as String,
                    date = data["date"] as String,
                    lat = data["lat"] as Double,
                    lng = data["lng"] as Double,
                    idanimale = data["idanimale"] as String,
                    note = data["note"] as String,
                    status = data["status"] as String
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}

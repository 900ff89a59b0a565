/*
 * Holds one Struttura record of contact, address, coordinates, social links and service lists as
 * an immutable data class, and builds it from a string-keyed map. fromMap reads all seventeen keys
 * with hard casts, so the map must supply every key with exactly the expected type. Any missing
 * key or mismatched type makes the whole conversion return null rather than a partially filled
 * object.
 */
package it.beltevio.pets.screens

data class StrutturaModel(
    val id : String,
    val uid : String,
    val email : String,
    val facebook : String,
    val indirizzo : String,
    val lat : Double,
    val lng : Double,
    val instagram : String,
    val linkedin : String,
    val nome : String,
    val piva : String,
    val servizi : List<String> ,
    val sitoweb : String,
    val status : String,
    val telefono : String,
    val tipologiaservizi : List<String>,
    val youtube : String

    ){
    companion object {
        fun fromMap(data: Map<String, Any>?): StrutturaModel? {
            var struttura: StrutturaModel? = null

            if (data != null) {

                try {
                    val id = data["id"] as String
                    val uid = data["uid"] as String
                    val email = data["email"] as String
                    val facebook = data["facebook"] as String
                    val indirizzo = data["indirizzo"] as String
                    // Coordinates must be stored as Double: a value such as 45 held as a Long
                    // fails this cast, and the record is discarded.
                    val lat = data["lat"] as Double
                    val lng = data["lng"] as Double
                    val instagram = data["instagram"] as String
                    val linkedin = data["linkedin"] as String
                    val nome = data["nome"] as String
                    val piva = data["piva"] as String
                    val servizi = data["servizi"] as List<String>
                    val sitoweb = data["sitoweb"] as String
                    val status = data["status"] as String
                    val telefono = data["telefono"] as String
                    val tipologiaservizi = data["tipologiaservizi"] as List<String>
                    val youtube = data["youtube"] as String

                    // Arguments are positional and nearly all are Strings, so swapping two of them
                    // still compiles but fills the wrong fields.
                    struttura = StrutturaModel(
                        id, uid, email, facebook, indirizzo, lat, lng, instagram,
                        linkedin, nome, piva, servizi, sitoweb, status, telefono, tipologiaservizi, youtube
                    )
                } catch (e: Exception) {
                    struttura = null

                }

            }

            return struttura

        }
    }

}

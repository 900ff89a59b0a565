/*
 * Holds a user's profile fields, consent flags, optional token list, last location and optional
 * struttura reference, and builds them from a string-keyed map. fromMap reads lastLocation, tokens
 * and struttura with safe casts, so an absent or wrongly typed value there becomes null. The other
 * fields use hard casts, so a missing or mistyped one makes the whole result null.
 */
package it.beltevio.pets.screens

data class UserInfoModel(

    val name:String,
    val surname:String,
    val email:String,
    val uid:String,
    val terms:Boolean,
    val marketing:Boolean,
    val tokens:ArrayList<String>?,
    val lastLocation: Location?,
    val struttura: String?

    ){
    companion object {
        fun fromMap(data: Map<String, Any>?): UserInfoModel? {
            var user: UserInfoModel? = null

            if (data != null) {

                try {
                    val location = data["lastLocation"] as? Map<String, Any>

                    // When lastLocation is present, its map must hold Double lat, Double lng and
                    // String time. If any of these is missing, the thrown exception discards the
                    // whole user, not just the location.
                    val mlocation: Location? =  if (location != null) {
                        val lat = location["lat"] as Double
                        val lng = location["lng"] as Double
                        val time = location["time"] as String
                        Location(lat, lng, time)
                    } else {
                        null
                    }

                    // A safe cast to ArrayList matches only that class, so a list of any other
                    // implementation becomes null instead of failing.
                    val tokens = data["tokens"] as? ArrayList<String>
                    val name = data["name"] as String
                    val surname = data["surname"] as String
                    val email = data["email"] as String
                    val uid = data["uid"] as String
                    val terms: Boolean = data["terms"] as Boolean
                    val marketing: Boolean = data["marketing"] as Boolean
                    val struttura = data["struttura"] as? String

                    user = UserInfoModel(name, surname, email, uid, terms, marketing, tokens, mlocation, struttura)
                }catch (e: Exception){
                    user = null

                }

            }

            return user

        }
    }

}

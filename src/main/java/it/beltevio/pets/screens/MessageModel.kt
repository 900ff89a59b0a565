/*
 * Holds one message's string fields and builds an instance from an untyped map.
 */
package it.beltevio.pets.screens

data class MessageModel(
    val id: String,
    val uid: String,
    val date: String,
    val idrichiesta: String,
    val message: String)
{
    companion object {
        /**
         * Returns null if the map is null or any of the five keys is missing or not a String,
         * because the failing cast's exception is caught.
         */
        fun fromMap(data: Map<String, Any>?): MessageModel? {
            return try {
                data?.let {
                    MessageModel(
                        id = data["id"] as String,
                        uid = data["uid"] as String,
                        date = data["date"] as String,
                        idrichiesta = data["idrichiesta"] as String,
                        message = data["message"] as String
                    )
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}

/*
 * Holds a user's uid and email and builds them from a string-keyed map; fromMap returns null when
 * the map is null or either value is missing or not a String.
 */
package it.beltevio.pets.screens

data class UserModel(
    val uid: String,
    val email: String
) {
    companion object {
        fun fromMap(data: Map<String, Any>?): UserModel? {
            var user: UserModel? = null

            if (data != null) {

                try {
                    val uid = data["uid"] as String
                    val email = data["email"] as String

                    user = UserModel(uid, email)
                } catch (e: Exception) {
                    user = null

                }

            }

            return user

        }
    }

}

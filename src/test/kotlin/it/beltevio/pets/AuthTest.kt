/*
 * Robolectric Compose tests of login, password reset and registration. Each starts signed out and
 * is checked against Firebase Auth and the users document. Errors appear as the auth library's own
 * English messages and are dismissed before the next attempt.
 */
package it.beltevio.pets

import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * newUser leaves its account signed in, so signing out before launch lands the app on the
     * login screen.
     */
    private fun startLoggedOut() {
        Firebase.auth.signOut()
        launchApp()
        rule.waitForIdle()
    }

    @Test
    fun loginSignsInAndAWrongPasswordShowsTheError() {
        newUser("anna@mail.example")
        startLoggedOut()
        // Empty fields keep Accedi disabled.
        rule.onNodeWithText("Accedi").assertIsNotEnabled()
        rule.fill("anna@mail.example", "wrong-password")
        rule.click("Accedi")
        rule.waitForIdle()
        // The auth error text is shown as is, and no user ends up signed in.
        rule.onNodeWithText("The password is invalid or the user does not have a password.").assertExists()
        assertNull(Firebase.auth.currentUser)

        // Closes the error so the second attempt starts clean.
        rule.onNodeWithContentDescription("Dismiss").performClick()
        rule.fill("anna@mail.example", "password1")
        rule.click("Accedi")
        rule.waitForIdle()
        assertEquals("anna@mail.example", Firebase.auth.currentUser?.email)
        // A successful login leaves the login screen.
        rule.onNodeWithText("Accedi").assertDoesNotExist()
    }

    @Test
    fun forgotPasswordSendsTheEmailOnlyForAnAccount() {
        newUser("bruno@mail.example")
        startLoggedOut()
        rule.click("Ho dimenticato la password")
        // An address with no account gets the auth library's error.
        rule.fill("nobody@mail.example")
        rule.click("Invia email")
        rule.waitForIdle()
        rule.onNodeWithText("There is no user record corresponding to this identifier. The user may have been deleted.").assertExists()
        rule.onNodeWithContentDescription("Dismiss").performClick()

        rule.click("Ho dimenticato la password")
        rule.fill("bruno@mail.example")
        rule.click("Invia email")
        rule.waitForIdle()
        rule.onNodeWithText("Abbiamo inviato una mail a bruno@mail.example con le istruzioni per il reset della password").assertExists()
        // After the mail is sent, the app returns to login.
        rule.onNodeWithText("Accedi").assertExists()
    }

    @Test
    fun registerCreatesTheAccountAndItsUserDocument() {
        startLoggedOut()
        rule.click("Registrati")
        rule.waitForIdle()
        // The confirmation differs from the password by one character.
        rule.fill("Carla", "Bianchi", "carla@mail.example", "segreta123", "segreta124")
        rule.click("Ho letto, compreso e accettato i Termini e Condizioni d'uso")
        // The terms are accepted but the passwords don't match, so Registrati stays disabled.
        rule.onNodeWithText("Registrati").assertIsNotEnabled()
        // fill replaces every field, so only the confirmation really changes.
        rule.fill("Carla", "Bianchi", "carla@mail.example", "segreta123", "segreta123")
        rule.click("Registrati")
        rule.waitForIdle()
        val uid = Firebase.auth.currentUser!!.uid
        // tokens is left out of the comparison since the app adds the device's token itself;
        // marketing stays false because its box is never ticked.
        assertEquals(
            mapOf("name" to "Carla", "surname" to "Bianchi", "email" to "carla@mail.example", "uid" to uid, "terms" to true, "marketing" to false),
            data(users(uid))!! - "tokens"
        )
        rule.onNodeWithText("Accedi").assertDoesNotExist()
    }
}

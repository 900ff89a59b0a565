/*
 * Compose UI tests, run under Robolectric, of the profile tab and the prize wheel. Each test
 * registers its own account with newUser, starts the app at latitude 45.0, longitude 9.0 with
 * startWithLocation, moves by tab index (2 for the wheel, 3 for the profile) and acts on nodes
 * found by their Italian labels. Results are checked both on screen and in the in-memory Firebase
 * stubs, whose state lasts for the whole process. The auth stub refuses a second account with the
 * same email, so every test uses a different address.
 */
package it.beltevio.pets

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import coil.Coil
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.firestore
import com.google.firebase.storage.storage
import it.beltevio.pets.screens.ViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfiloTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun theTesterSpinsTheWheelOnce() {
        newUser("tester@mail.example")
        rule.startWithLocation(45.0, 9.0)
        rule.tab(2)
        rule.onNodeWithText("Premi").assertExists()
        rule.click("Premio 1")
        rule.passTime(13)
        val won = rule.onAllNodes(hasText("Hai vinto")).fetchSemanticsNodes().isNotEmpty()
        rule.onNodeWithText(if (won) "Hai vinto" else "Hai perso").assertExists()
        rule.click(if (won) "Riscuoti" else "Chiudi")
        rule.click("Premio 1")
        rule.passTime(13)
        rule.onNodeWithText("Hai vinto").assertDoesNotExist()
        rule.onNodeWithText("Hai perso").assertDoesNotExist()
    }

    @Test
    fun forOthersTheWheelStaysLocked() {
        newUser("player@mail.example")
        rule.startWithLocation(45.0, 9.0)
        rule.tab(2)
        rule.click("Premio 1")
        rule.passTime(13)
        rule.onNodeWithText("Hai vinto").assertDoesNotExist()
        rule.onNodeWithText("Hai perso").assertDoesNotExist()
    }

    @Test
    fun profiloChangesTheAvatarAndMarketingAndSignsOut() {
        val uid = newUser("dario@mail.example")
        val app = rule.startWithLocation(45.0, 9.0)
        rule.tab(3)
        rule.onNodeWithText("Mario Rossi").assertExists()
        // Unlabelled buttons are picked by position: on the profile the second one leads to the
        // image picker and the first, used in the edit test, to the edit form. Adding such a
        // button ahead of them shifts these indices.
        rule.onAllNodes(unlabelledButton)[1].performClick()
        app.pickImage()
        rule.waitForIdle()
        assertTrue(stored("users/propic/$uid"))
        rule.shows("Immagine caricata")

        // There is one toggleable node on the profile. assertIsOn after a single click requires a
        // new account to start with marketing off, and the click must write true into the user
        // document.
        rule.onNode(isToggleable()).performClick()
        rule.waitForIdle()
        rule.onNode(isToggleable()).assertIsOn()
        assertEquals(true, data(users(uid))!!["marketing"])

        rule.click("Disconnettiti")
        rule.onNodeWithText("Sei sicuro?").assertExists()
        // With the dialog open, two clickable nodes read "Disconnettiti": the profile button and
        // the confirmation. Index 1 is taken as the confirmation.
        rule.onAllNodes(hasText("Disconnettiti") and hasClickAction())[1].performClick()
        rule.waitForIdle()
        // The auth stub's signOut clears currentUser, and the app must fall back to the login
        // screen.
        assertNull(Firebase.auth.currentUser)
        rule.onNodeWithText("Accedi").assertExists()
    }

    @Test
    fun editProfileUpdatesNameAndSurname() {
        val uid = newUser("ettore@mail.example")
        rule.startWithLocation(45.0, 9.0)
        rule.tab(3)
        rule.onAllNodes(unlabelledButton)[0].performClick()
        rule.fill("Ettore", "Verdi")
        rule.click("Aggiorna")
        rule.waitForIdle()
        // Only name and surname change; the email stays the one the account was registered with.
        assertEquals(listOf("Ettore", "Verdi", "ettore@mail.example"), data(users(uid))!!.let { listOf(it["name"], it["surname"], it["email"]) })
        rule.onNodeWithText("Ettore Verdi").assertExists()
    }

    @Test
    fun assistenzaSendsTheMessageWithTopicAndEmail() {
        val uid = newUser("fabio@mail.example")
        rule.startWithLocation(45.0, 9.0)
        rule.tab(3)
        rule.click("Assistenza")
        // The send button stays disabled until both a topic and a message are given.
        rule.onNodeWithText("Invia messaggio").assertIsNotEnabled()
        rule.select("Account")
        rule.fill("Non riesco a cambiare foto")
        rule.click("Invia messaggio")
        rule.waitForIdle()
        // single() fails if the assistenza collection holds no message or more than one for this
        // uid. Reading result right away works because the stub's tasks are complete when
        // returned.
        val sent = Firebase.firestore.collection("assistenza").whereEqualTo("uid", uid).get().result.documents.single().data!!
        assertEquals(listOf("Account", "Non riesco a cambiare foto", "fabio@mail.example"), listOf(sent["argomento"], sent["messaggio"], sent["email"]))
        rule.onNodeWithText("Profilo").assertExists()
    }

    @Test
    fun savesThatFailBeforeReachingTheServerReportTheError() {
        newUser("nina@mail.example")
        val app = rule.startWithLocation(45.0, 9.0)
        Firebase.auth.signOut()
        // The auth stub posts its listener calls to the main looper, so this wait lets the app see
        // the sign-out before the saves run.
        rule.waitForIdle()
        app.onActivity { activity ->
            val viewModel = ViewModelProvider(activity)[ViewModel::class.java]
            listOf<suspend () -> Unit>(
                { viewModel.deleteAnimale("kira") },
                { viewModel.sendAssistenzaMessage("Account", "Aiuto") },
                { viewModel.updateStrutturaProfile("0212345", "", "", "", "", "") },
                { viewModel.updateProfile("Nina", "Neri", "nina@mail.example", "") }
            ).forEach { save ->
                runBlocking { save() }
                // runBlocking above finishes each suspending save before hasError is read.
                assertTrue(viewModel.hasError.value)
            }
        }
    }

    @Test
    fun changePasswordNeedsTwoEqualPasswordsOfEightCharacters() {
        newUser("gaia@mail.example")
        rule.startWithLocation(45.0, 9.0)
        rule.tab(3)
        rule.click("Modifica password")
        rule.fill("nuova1234", "nuova1235")
        rule.onNodeWithText("Aggiorna password").assertIsNotEnabled()
        rule.fill("nuova12", "nuova12")
        rule.onNodeWithText("Aggiorna password").assertIsNotEnabled()
        rule.fill("nuova1234", "nuova1234")
        rule.onNodeWithText("Aggiorna password").assertIsEnabled()
        rule.click("Aggiorna password")
        rule.waitForIdle()
        Firebase.auth.signOut()
        // After the change, the new password must sign in and the old "password1" must fail.
        assertTrue(Firebase.auth.signInWithEmailAndPassword("gaia@mail.example", "nuova1234").isSuccessful)
        assertTrue(Firebase.auth.signInWithEmailAndPassword("gaia@mail.example", "password1").exception != null)
    }

    @Test
    fun storedPhotosAreShownThroughTheAppImageLoader() {
        val uid = newUser("ivo@mail.example")
        animal(uid, "kira", "Kira")
        Firebase.storage.reference.child("animali/kira/0").putBytes(png)
        rule.startWithLocation(45.0, 9.0)
        rule.tab(3)
        val loader = Coil.imageLoader(app)
        rule.waitUntil(5000) { loader.memoryCache!!.keys.any { it.key.contains("animali/kira/0") } }
        assertEquals("image_cache", loader.diskCache!!.directory.toFile().name)
    }
}

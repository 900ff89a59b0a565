/*
 * Compose UI tests, under Robolectric, of the Servizi tab (tab 1), the struttura detail and the
 * profile of accounts tied to a struttura. clearStrutture runs before each test, so the list and
 * the map show only the strutture that test writes with struttura(...). Counts such as the two
 * markers depend on that. Accounts, animals and photos set up through the helpers live in the
 * process-wide Firebase stubs, and each test checks both the screen and the stored documents.
 */
package it.beltevio.pets

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import com.google.firebase.Firebase
import com.google.firebase.storage.storage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StruttureTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun onlyTheseStrutture() = clearStrutture()

    @Test
    fun serviziListsApprovedStruttureAndFiltersThem() {
        struttura("s1", "u-s1", "Canile Felice", listOf("Canile"))
        struttura("s2", "u-s2", "Clinica Zampa", listOf("Veterinario", "Pensione"))
        // A struttura whose status is PENDING must not appear in the list.
        struttura("s3", "u-s3", "In Attesa", listOf("Canile"), mapOf("status" to "PENDING"))
        newUser("gina@mail.example")
        rule.startWithLocation(45.0, 9.0)
        rule.tab(1)
        rule.onNodeWithText("Strutture").assertExists()
        rule.onNodeWithText("Canile Felice").assertExists()
        // A struttura's services are shown as one line joined with ", ".
        rule.onNodeWithText("Veterinario, Pensione").assertExists()
        rule.onNodeWithText("In Attesa").assertDoesNotExist()

        // With the Canile filter on, Clinica Zampa, which offers no Canile service, is hidden.
        rule.click("Canile")
        rule.onNodeWithText("Clinica Zampa").assertDoesNotExist()
        // Clicks the first unlabelled button that also has a semantics Role. Once Pensione is
        // chosen, Clinica Zampa shows again, so a struttura offering any chosen service is listed.
        rule.onAllNodes(unlabelledButton and SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.Role))[0].performClick()
        rule.click("Pensione")
        rule.onNodeWithText("Clinica Zampa").assertExists()
        // After this click, Canile Felice, whose only service is Canile, must be hidden.
        rule.click("Canile", 2)
        rule.onNodeWithText("Canile Felice").assertDoesNotExist()
    }

    @Test
    fun serviziShowsStruttureOnTheMapAndADetailWithItsAnimalsForAdoption() {
        val shelter = newUser("rifugio@mail.example")
        // Only Bobby, with adottato false, may appear under "Cercano una casa". Max, already
        // adopted, and Nuvola, with no adottato field, stay hidden.
        animal(shelter, "a1", "Bobby", mapOf("adottato" to false))
        animal(shelter, "a2", "Max", mapOf("adottato" to true))
        animal(shelter, "a3", "Nuvola")
        struttura("s4", shelter, "Rifugio Amico", listOf("Rifugio", "Toelettatura"), mapOf("tipologiaservizi" to listOf("loco", "online")))
        // The test expects this struttura as marker 1 and Rifugio Amico as marker 0, so the
        // markers' order matters.
        struttura("s7", "u-s7", "Pensione Fido", listOf("Pensione"), mapOf("lat" to 45.01, "lng" to 9.02))
        newUser("piero@mail.example")
        val app = rule.startWithLocation(45.0, 9.0)
        rule.tab(1)
        // Clicking the second unlabelled button is what makes the markers reachable here, and it
        // is clicked again after coming back from the detail.
        rule.onAllNodes(unlabelledButton)[1].performClick()
        rule.onAllNodesWithTag("marker").assertCountEquals(2)
        rule.onAllNodesWithTag("marker")[1].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Pensione Fido").assertExists()
        // Back is sent through the activity's dispatcher, as a system back press would be.
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        rule.onAllNodes(unlabelledButton)[1].performClick()
        rule.onAllNodesWithTag("marker")[0].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Rifugio, Toelettatura").assertExists()
        rule.onNodeWithText("Servizi online").assertExists()
        rule.onNodeWithText("Via Roma 1").assertExists()
        // The detail has five photo slots, whatever number of photos is stored for the struttura.
        rule.onAllNodes(photoSlot).assertCountEquals(5)
        rule.onNodeWithText("Cercano una casa").assertExists()
        rule.onNodeWithText("Max").assertDoesNotExist()
        rule.onNodeWithText("Nuvola").assertDoesNotExist()
        rule.click("Bobby")
        rule.waitForIdle()
        rule.onNodeWithText("Descrizione dell'animale").assertExists()
        rule.onNodeWithText("Pelo nero").assertExists()
    }

    @Test
    fun aStrutturaEditsItsPublicProfileAndGallery() {
        // The user document links this account to struttura s5, and slot 1 of its gallery already
        // holds a photo.
        val uid = newUser("canile@mail.example", mapOf("struttura" to "s5"))
        struttura("s5", uid, "Canile Sole", listOf("Canile"))
        Firebase.storage.reference.child("strutture/s5/1").putBytes(png)
        val app = rule.startWithLocation(45.0, 9.0)
        rule.tab(3)
        rule.onNodeWithText("I miei animali").assertExists()
        rule.click("Modifica profilo pubblico")
        // Fields are found by their current text: the phone field by its prefilled 0212345, and
        // the first field reading "nickname", which the saved document then shows as instagram.
        rule.onNode(hasSetTextAction() and hasText("0212345")).performTextReplacement("0298765")
        rule.onAllNodes(hasSetTextAction() and hasText("nickname"))[0].performTextReplacement("canilesole")
        rule.onAllNodes(photoSlot).assertCountEquals(5)
        // A long press on a slot opens the picker. Slot 1 already had a photo, so after picking,
        // its stored bytes must differ from png. Empty slot 3 gains a new object.
        rule.onAllNodes(photoSlot)[1].performTouchInput { longClick() }
        app.pickImage()
        rule.waitForIdle()
        assertFalse(photo("strutture/s5/1").contentEquals(png))
        rule.onNodeWithContentDescription("Dismiss").performClick()
        rule.onAllNodes(photoSlot)[3].performScrollTo().performTouchInput { longClick() }
        app.pickImage()
        rule.waitForIdle()
        assertTrue(stored("strutture/s5/3"))
        rule.onNodeWithContentDescription("Dismiss").performClick()
        rule.click("Aggiorna")
        rule.waitForIdle()
        val saved = data(strutture().document("s5"))!!
        // Fields left unedited, such as nome, keep their values.
        assertEquals(listOf("0298765", "canilesole", "Canile Sole"), listOf(saved["telefono"], saved["instagram"], saved["nome"]))
        // After saving, the screen is back on the profile, and reopening the form must show the
        // saved phone number.
        rule.onNodeWithText("Modifica profilo pubblico").assertExists()
        rule.click("Modifica profilo pubblico")
        rule.onNode(hasSetTextAction() and hasText("0298765")).assertExists()
    }

    @Test
    fun onlyACanileAmongStruttureKeepsItsAnimalsAndHelpRequests() {
        newUser("privato@mail.example", mapOf("struttura" to ""))
        val vet = newUser("vet@mail.example", mapOf("struttura" to "s6"))
        struttura("s6", vet, "Clinica Vet", listOf("Veterinario"))
        val canile = newUser("canile2@mail.example", mapOf("struttura" to "s8"))
        struttura("s8", canile, "Canile Luna", listOf("Canile"))
        rule.startWithLocation(45.0, 9.0)
        rule.tab(3)
        rule.onNodeWithText("I miei animali").assertExists()
        // Confirms sign-out through the second "Disconnettiti" node, then signs in again with
        // password1, the password these tests expect every account made by newUser to have.
        fun signOutAndIn(email: String) {
            rule.tab(3)
            rule.click("Disconnettiti")
            rule.onAllNodes(hasText("Disconnettiti") and hasClickAction())[1].performClick()
            rule.waitForIdle()
            rule.fill(email, "password1")
            rule.click("Accedi")
            rule.waitForIdle()
        }
        signOutAndIn("vet@mail.example")
        rule.onAllNodes(unlabelledButton).assertCountEquals(0)
        rule.tab(3)
        rule.onNodeWithText("I miei animali").assertDoesNotExist()
        rule.onNodeWithText("Modifica profilo pubblico").assertExists()
        signOutAndIn("privato@mail.example")
        rule.tab(3)
        rule.onNodeWithText("I miei animali").assertExists()
        rule.onNodeWithText("Modifica profilo pubblico").assertDoesNotExist()
    }
}

/*
 * Robolectric Compose tests of the animal flows under Profilo. They run through the real UI and
 * are checked against the Firestore documents and Storage objects that UI writes. The empty
 * compose rule only observes the app: each test seeds data with the shared helpers, then starts
 * the activity with location granted and reads results back from Firebase.
 */
package it.beltevio.pets

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import com.google.firebase.Firebase
import com.google.firebase.storage.storage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnimaliTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun anAnimalIsAddedWithItsPhotos() {
        val uid = newUser("elena@mail.example")
        val app = rule.startWithLocation(43.7, 11.2)
        // Profilo holds the animal list and its add button.
        rule.tab(3)
        rule.onNodeWithText("Aggiungi un nuovo animale").assertExists()
        rule.onAllNodes(unlabelledButton)[2].performClick()
        // The text fields take name, breed and description in that order.
        rule.fill("Birba", "Europeo", "Gioca con tutti")
        // Each select opens the first Scegli still showing, so the picks below go to type, birth
        // year, microchip and sex in turn.
        rule.select("Gatto", 0)
        rule.select("2021", 0)
        rule.select("No", 0)
        rule.select("Femmina", 0)
        // Every field is set but no photo has been picked yet, so adding stays disabled.
        rule.onNodeWithText("Aggiungi").assertIsNotEnabled()
        rule.click("Scegli una foto")
        app.pickImage()
        // Waits for the picked photo to reach the form before the picker opens again.
        rule.waitForIdle()
        rule.click("Scegli una foto")
        app.pickImage()
        rule.waitForIdle()
        rule.onNodeWithText("Aggiungi").assertIsEnabled()
        rule.click("Aggiungi")
        rule.waitForIdle()

        val animal = users(uid).collection("animali").get().result.documents.single().data!!
        // The year comes back from Firestore as a Long, the No answer is stored as microcip false,
        // and adottato starts false.
        assertEquals(listOf("Birba", "Gatto", "Europeo", 2021L, "Gioca con tutti", false, "Femmina", false),
            listOf(animal["nome"], animal["tipologia"], animal["razza"], animal["annonascita"], animal["descrizione"], animal["microcip"], animal["sesso"], animal["adottato"]))
        // Two picks fill slots 0 and 1 only, and slot 2 stays empty.
        assertEquals(listOf(true, true, false), (0..2).map { stored("animali/${animal["id"]}/$it") })
        rule.onNodeWithText("Birba").assertExists()
    }

    @Test
    fun theOwnerEditsReplacesAPhotoAndDeletesTheAnimal() {
        val uid = newUser("franco@mail.example")
        // The seeded animal carries the helper's defaults, which appear below as its description
        // and breed.
        animal(uid, "tobia", "Tobia")
        Firebase.storage.reference.child("animali/tobia/0").putBytes(png)
        val app = rule.startWithLocation(40.8, 14.2)
        rule.tab(3)
        rule.click("Tobia")
        rule.onNodeWithText("Pelo nero").assertExists()
        rule.onNodeWithText("Meticcio").assertExists()

        // The unlabelled button next to the name opens the edit form.
        rule.onNode(unlabelledButton and hasAnySibling(hasText("Tobia"))).performClick()
        rule.waitForIdle()
        // Only the name and breed fields are refilled.
        rule.fill("Tobia", "Bassotto")
        // Clicks the second node showing Maschio, then Femmina; the stored sex must end up as
        // Femmina.
        rule.click("Maschio", 1)
        rule.click("Femmina")
        rule.click("Aggiorna")
        rule.waitForIdle()
        val edited = data(users(uid).collection("animali").document("tobia"))!!
        // Only breed and sex change, and adottato stays false.
        assertEquals(listOf("Bassotto", "Femmina", false), listOf(edited["razza"], edited["sesso"], edited["adottato"]))
        rule.shows("Dati aggiornati")
        // Saving closes the edit form.
        rule.onNodeWithText("Modifica informazioni").assertDoesNotExist()

        // Five slots are shown although only slot 0 is stored.
        rule.onAllNodes(photoSlot).assertCountEquals(5)
        rule.onAllNodes(photoSlot)[0].performTouchInput { longClick() }
        app.pickImage()
        rule.waitForIdle()
        // Slot 0 must no longer hold the bytes seeded above.
        assertFalse(photo("animali/tobia/0").contentEquals(png))
        // Slot 3 can lie off screen, hence the scroll before the long press.
        rule.onAllNodes(photoSlot)[3].performScrollTo().performTouchInput { longClick() }
        app.pickImage()
        rule.waitForIdle()
        assertTrue(stored("animali/tobia/3"))

        rule.onNode(unlabelledButton and hasAnySibling(hasText("Tobia"))).performClick()
        rule.click("Elimina animale")
        rule.click("Conferma")
        // One second lets the delete flow's delays run on both clocks.
        rule.passTime(1)
        assertNull(data(users(uid).collection("animali").document("tobia")))
        // Deleting the animal also removes its stored photo.
        assertFalse(stored("animali/tobia/0"))
        rule.onNodeWithText("Pelo nero").assertDoesNotExist()
        // The screen falls back to the list of animals.
        rule.onNodeWithText("I miei animali").assertExists()
    }
}

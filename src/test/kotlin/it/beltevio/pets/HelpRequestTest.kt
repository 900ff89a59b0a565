/*
 * Robolectric Compose tests of the Aiuto flows: the location permission, storing the user's
 * position, nearby lost-animal requests shown as markers, messages to owners, and sending or
 * deleting requests. Each test seeds Firestore first, then starts the app, usually with the
 * permission granted and a first fix. It then checks both the screens and the documents written,
 * letting time pass wherever the app waits.
 */
package it.beltevio.pets

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpRequestTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun grantedLocationOpensTheMainGraphAndStoresEachFix() {
        // One token is already stored, so the app's own token must be appended after it.
        val uid = newUser("luca@mail.example", mapOf("tokens" to listOf("other-device")))
        rule.startWithLocation(41.9, 12.5)
        // Four navigation icons mean the main graph has opened.
        rule.onAllNodesWithContentDescription("Navigation icon").assertCountEquals(4)
        rule.tab(3)
        rule.onNodeWithText("Profilo").assertExists()
        val stored = data(users(uid))!!
        // The stored time is dropped because it comes from the clock.
        assertEquals(mapOf("lat" to 41.9, "lng" to 12.5), (stored["lastLocation"] as Map<*, *>) - "time")
        assertEquals(2, (stored["tokens"] as List<*>).size)
        assertEquals("other-device", (stored["tokens"] as List<*>)[0])

        // Six seconds is past the 5000 ms update interval, so the next fix is taken.
        rule.passTime(6)
        // 0.0005 degrees of latitude is about 55 m, and the stored latitude must stay 41.9.
        feedLocation(41.9005, 12.5)
        rule.waitForIdle()
        assertEquals(41.9, (data(users(uid))!!["lastLocation"] as Map<*, *>)["lat"])
        rule.passTime(6)
        // 0.05 degrees, about 5.5 km, must replace the stored position.
        feedLocation(41.95, 12.5)
        rule.waitForIdle()
        assertEquals(41.95, (data(users(uid))!!["lastLocation"] as Map<*, *>)["lat"])
    }

    @Test
    fun withoutTheLocationPermissionTheAppAsksForIt() {
        val uid = newUser("sara@mail.example")
        // Launched without a grant, so the permission prompt shows instead of the main graph.
        val app = launchApp()
        rule.waitForIdle()
        rule.onNodeWithText("Abbiamo bisogno del permesso per accedere alla tua posizione").assertExists()
        rule.click("Consenti")
        // Consenti opens the settings page of this app, named by its package URI.
        app.onActivity { assertEquals("package:it.beltevio.pets", shadowOf(it).nextStartedActivity.dataString) }
        // Without a grant no position is written.
        assertNull(data(users(uid))!!["lastLocation"])
    }

    @Test
    fun aiutoShowsNearbyOpenRequestsAndAVisitorSendsAMessage() {
        val owner = newUser("owner1@mail.example", mapOf("name" to "Giulia"))
        animal(owner, "fido", "Fido")
        // Seen from the start point 45.01, 9.01: near is about 1.4 km away, closed is as close but
        // FOUND, far is about 10 km north and near2 about 3 km east, so only near and near2 must
        // show.
        helpRequest("near", owner, "fido", 45.0, 9.0)
        helpRequest("closed", owner, "fido", 45.001, 9.001, status = "FOUND")
        helpRequest("far", owner, "fido", 45.1, 9.0)
        val other = newUser("owner3@mail.example", mapOf("name" to "Marco"))
        animal(other, "bea", "Bea")
        helpRequest("near2", other, "bea", 45.0, 9.05)
        val visitor = newUser("visitor1@mail.example")
        val app = rule.startWithLocation(45.01, 9.01)

        // Two markers, one for each open request within reach.
        rule.onAllNodesWithTag("marker").assertCountEquals(2)
        // Marker 1 belongs to near2.
        rule.onAllNodesWithTag("marker")[1].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Marco ha smarrito il suo cane").assertExists()
        app.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        // Once near2 is deleted, marker 0 is near.
        helpRequests().document("near2").delete()
        rule.onAllNodesWithTag("marker")[1].performClick()
        rule.waitForIdle()
        rule.onAllNodesWithTag("marker")[0].assertExists()
        rule.onAllNodesWithTag("marker")[0].performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Dettagli segnalazione").assertExists()
        rule.onNodeWithText("Giulia ha smarrito il suo cane").assertExists()
        // A request dated now shows 10 days left, the rounded-up count from daysUntilDate.
        rule.onNodeWithText("Questa segnalazione verrà eliminata tra 10 giorni").assertExists()

        rule.click("Invia messaggio")
        rule.waitForIdle()
        rule.fill("Visto al parco")
        // The second Invia messaggio node sends the typed text.
        rule.click("Invia messaggio", 1)
        rule.waitForIdle()
        val message = helpRequests().document("near").collection("messages").get().result.documents.single().data!!
        // The message stores the sender's uid, the request id and the text.
        assertEquals(listOf(visitor, "near", "Visto al parco"), listOf(message["uid"], message["idrichiesta"], message["message"]))
        rule.onNodeWithText("Messaggio inviato").assertExists()
    }

    @Test
    fun theOwnerReadsTheMessagesAndDeletesTheRequest() {
        val helper = newUser("helper2@mail.example", mapOf("name" to "Paolo"))
        val owner = newUser("owner2@mail.example")
        animal(owner, "rex", "Rex")
        helpRequest("lost-rex", owner, "rex", 38.1, 13.3)
        // A message written straight into the request's messages subcollection.
        helpRequests().document("lost-rex").collection("messages").document("m1").set(
            mapOf("id" to "m1", "uid" to helper, "date" to "2026-12-15 10:00:00", "idrichiesta" to "lost-rex", "message" to "L'ho visto")
        )
        rule.startWithLocation(38.1, 13.3)
        rule.tab(3)
        rule.onNodeWithText("Le mie segnalazioni").assertExists()
        rule.click("Rex")
        rule.waitForIdle()
        rule.click("Messaggi")
        rule.waitForIdle()
        // The sender is shown by the name in their users document.
        rule.onNodeWithText("Paolo").assertExists()
        rule.onNodeWithText("L'ho visto").assertExists()
        rule.onNodeWithText("I messaggi sono visibili solo a te").performClick()

        // The clickable node beside the Messaggi title opens the request's actions.
        rule.onNode(hasClickAction() and hasAnySibling(hasText("Messaggi"))).performClick()
        rule.click("Elimina")
        // Three seconds cover the deletion's delays.
        rule.passTime(3)
        assertNull(helpRequests().document("lost-rex").get().result.data)
        // The detail closes once the request is gone.
        rule.onNodeWithText("Dettagli segnalazione").assertDoesNotExist()
    }

    @Test
    fun aNewRequestIsSentForOneOfYourAnimals() {
        val uid = newUser("marta@mail.example")
        animal(uid, "luna", "Luna")
        rule.startWithLocation(44.5, 11.3)
        // On Aiuto the only unlabelled button starts a new request.
        rule.onNode(unlabelledButton).performClick()
        rule.waitForIdle()
        // Sending starts out disabled.
        rule.onNodeWithText("Invia richiesta").assertIsNotEnabled()
        // Taps a quarter of the way across the hint's width and 40 dp below its bottom edge,
        // outside the hint itself.
        rule.onNodeWithText("Sposta la mappa", substring = true).performTouchInput { click(Offset(width / 4f, height + 40.dp.toPx())) }
        rule.onNodeWithText("Invia richiesta").performScrollTo()
        rule.click("Scegli")
        // The animal picker offers the user's own animals.
        rule.click("Luna")
        rule.fill("Ha un collare rosso")
        rule.click("Invia richiesta")
        rule.passTime(3)
        val request = helpRequests().whereEqualTo("uid", uid).get().result.documents.single().data!!
        // lat and lng equal the first fix, 44.5 and 11.3, and status starts as CREATED.
        assertEquals(listOf("luna", "Ha un collare rosso", 44.5, 11.3, "CREATED"),
            listOf(request["idanimale"], request["note"], request["lat"], request["lng"], request["status"]))
        // The new request shows as the only marker.
        rule.onAllNodesWithTag("marker").assertCountEquals(1)
    }
}

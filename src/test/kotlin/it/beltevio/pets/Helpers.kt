/*
 * Shared fixtures for the Robolectric tests. They seed Firebase Auth, Firestore and Storage
 * directly, drive Robolectric shadows for permissions, location fixes and activity results, and
 * wrap Compose test finders. Seeding helpers read Task.result at once, which works only when the
 * task has already completed. launchApp must be the way every test starts the activity, so the
 * snapshot observer is in place before any composition runs. startWithLocation grants the
 * permission before launch and feeds a fix only after the UI settles.
 */
package it.beltevio.pets

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.firestore
import com.google.firebase.storage.storage
import java.io.File
import it.beltevio.pets.utils.getDateTime
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * The test application context, cast to Application.
 */
val app: Application get() = ApplicationProvider.getApplicationContext()

/** An account made through the auth stand-in, with its users document as signUp writes it; it is left signed in. */
fun newUser(email: String, fields: Map<String, Any?> = emptyMap(), password: String = "password1"): String {
    // Signs out first so the account created next becomes the signed-in user.
    Firebase.auth.signOut()
    val uid = Firebase.auth.createUserWithEmailAndPassword(email, password).result.user!!.uid
    // Extra fields override the defaults, since Map.plus keeps the right-hand value; a name passed
    // in fields replaces the default name.
    Firebase.firestore.collection("users").document(uid).set(
        mapOf("name" to "Mario", "surname" to "Rossi", "email" to email, "uid" to uid, "terms" to true, "marketing" to false) + fields
    )
    return uid
}

fun users(uid: String) = Firebase.firestore.collection("users").document(uid)

/**
 * Null when the document does not exist, which the deletion tests assert.
 */
fun data(doc: com.google.firebase.firestore.DocumentReference) = doc.get().result.data

/**
 * Pushes a fix through the shadowed LocationManager, stamped with the current wall and elapsed
 * time so it counts as fresh.
 */
fun feedLocation(lat: Double, lng: Double) {
    shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() }
    )
}

/** Lets time pass for the screens' coroutines and the main looper, such as the ViewModel's sleeps. */
fun ComposeTestRule.passTime(seconds: Long) {
    // Advances the Compose clock in milliseconds (passTime(6) gives 6000), then idles the main
    // looper by the same span, then settles the UI.
    mainClock.advanceTimeBy(seconds * 1000)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    waitForIdle()
}

/**
 * Applies state written outside a composition, such as a gesture's or a photo's that Coil loaded,
 * from the main looper. Compose's own dispatcher for this can stall once Robolectric has reset the
 * looper after an earlier test, and waiting for idle then runs the clock on or never ends.
 */
private val applyWritesOnMainLooper by lazy {
    // Registered once per process, because the lazy body runs on first access only.
    Snapshot.registerGlobalWriteObserver { Handler(Looper.getMainLooper()).post { Snapshot.sendApplyNotifications() } }
}

fun launchApp(): ActivityScenario<MainActivity> {
    // Touching the property is what registers the observer before the activity starts.
    applyWritesOnMainLooper
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Starts the app as a user does: the location permission is granted and a first fix arrives. */
fun ComposeTestRule.startWithLocation(lat: Double, lng: Double): ActivityScenario<MainActivity> {
    // Granted before launch so the app skips the permission prompt.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val scenario = launchApp()
    // The first wait lets the location collector register before the fix arrives; the second lets
    // that fix be handled.
    waitForIdle()
    feedLocation(lat, lng)
    waitForIdle()
    return scenario
}

/** Types each text into the screen's text fields, in their order. */
fun SemanticsNodeInteractionsProvider.fill(vararg texts: String) =
    texts.forEachIndexed { i, text -> onAllNodes(hasSetTextAction())[i].performTextReplacement(text) }

/** Clicks a text, scrolled into view first where its screen scrolls. */
fun SemanticsNodeInteractionsProvider.click(text: String, index: Int = 0) {
    val node = onAllNodesWithText(text)[index]
    // Scrolls only when some ancestor can scroll, since performScrollTo fails on a node with no
    // scrollable parent.
    if (node.fetchSemanticsNode().let { generateSequence(it.parent) { p -> p.parent } }.any { SemanticsActions.ScrollBy in it.config }) {
        node.performScrollTo()
    }
    node.performClick()
}

/**
 * An animal with fixed defaults; Firestore stores annonascita as a Long.
 */
fun animal(uid: String, id: String, nome: String, fields: Map<String, Any?> = emptyMap()) =
    users(uid).collection("animali").document(id).set(
        mapOf("id" to id, "uid" to uid, "nome" to nome, "tipologia" to "Cane", "razza" to "Meticcio", "annonascita" to 2020,
            "descrizione" to "Pelo nero", "microcip" to true, "sesso" to "Maschio") + fields
    )

fun helpRequests() = Firebase.firestore.collection("helprequests")

/**
 * A request dated now with an empty note; status defaults to CREATED, so it counts as open.
 */
fun helpRequest(id: String, uid: String, idanimale: String, lat: Double, lng: Double, status: String = "CREATED") =
    helpRequests().document(id).set(
        mapOf("id" to id, "uid" to uid, "date" to getDateTime(), "lat" to lat, "lng" to lng, "idanimale" to idanimale, "note" to "", "status" to status)
    )

/**
 * Icons that act as buttons with neither text nor description: on Aiuto the pet button; on Profilo
 * 0 edit, 1 avatar, 2 add an animal.
 */
val unlabelledButton = hasClickAction() and SemanticsMatcher("has no label") {
    // A test tag also counts as a label, which keeps tagged nodes such as map markers out of this
    // matcher.
    SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.TestTag !in it.config
}

/** A gallery's photo, which a long press replaces. */
val photoSlot = SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick) and !SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)

/** The bottom bar's tabs: 0 Aiuto, 1 Servizi, 2 Mini Game, 3 Profilo. */
fun SemanticsNodeInteractionsProvider.tab(index: Int) = onAllNodesWithContentDescription("Navigation icon")[index].performClick()

/**
 * Opens the index-th Scegli, then clicks the option in the list it shows.
 */
fun SemanticsNodeInteractionsProvider.select(option: String, index: Int = 0) {
    click("Scegli", index)
    click(option)
}

/**
 * Read from a path relative to the working directory.
 */
val png: ByteArray get() = File("src/main/res/drawable/petsicon.png").readBytes()

/** Answers the image picker that the screen just opened with a stored PNG. */
fun ActivityScenario<MainActivity>.pickImage() = onActivity { activity ->
    val file = File(activity.cacheDir, "picked-${System.nanoTime()}.png")
    file.writeBytes(png)
    val shadow = shadowOf(activity)
    // Answers the last activity started for a result with RESULT_OK and a file Uri, and consumes
    // that start.
    shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}

/**
 * Checks the task at once without waiting, so it is true only if the URL lookup has already
 * succeeded.
 */
fun stored(path: String) = Firebase.storage.reference.child(path).downloadUrl.isSuccessful

/**
 * Reads the object's bytes through the local file path of its download URL.
 */
fun photo(path: String) = File(Firebase.storage.reference.child(path).downloadUrl.result.path!!).readBytes()

/** Waits for a text that comes after the screen settles, such as a snackbar's. */
fun ComposeTestRule.shows(text: String) {
    // Runs at most five idle waits and skips them once the text is present, then asserts it is
    // there.
    repeat(5) { if (onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()) waitForIdle() }
    onNodeWithText(text).assertExists()
}

fun strutture() = Firebase.firestore.collection("strutture")

/** A struttura as the service's operators store it, approved unless said otherwise. */
fun struttura(id: String, uid: String, nome: String, servizi: List<String>, fields: Map<String, Any?> = emptyMap()) =
    strutture().document(id).set(
        mapOf("id" to id, "uid" to uid, "email" to "$id@mail.example", "facebook" to "", "indirizzo" to "Via Roma 1", "lat" to 45.0,
            "lng" to 9.0, "instagram" to "", "linkedin" to "", "nome" to nome, "piva" to "01234567890", "servizi" to servizi,
            "sitoweb" to "", "status" to "APPROVED", "telefono" to "0212345", "tipologiaservizi" to listOf("loco"), "youtube" to "") + fields
    )

/**
 * Deletes every strutture document by id, one request per document.
 */
fun clearStrutture() = strutture().get().result.documents.forEach { strutture().document(it.id).delete() }

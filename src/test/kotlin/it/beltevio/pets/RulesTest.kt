/*
 * Plain JUnit tests, with no Robolectric runner, of the models' fromMap readers and of the app's
 * date and service helpers. Each reader gets a complete map, then the same map with one key
 * removed or one value of another type. In those cases it must give null rather than a partly
 * filled model. The date checks build timestamps relative to now, so they hold whatever day they
 * run.
 */
package it.beltevio.pets

import it.beltevio.pets.screens.AnimaleModel
import it.beltevio.pets.screens.Location
import it.beltevio.pets.screens.MessageModel
import it.beltevio.pets.screens.RichiestaAiutoModel
import it.beltevio.pets.screens.StrutturaModel
import it.beltevio.pets.screens.UserInfoModel
import it.beltevio.pets.utils.daysUntilDate
import it.beltevio.pets.utils.formatDateString
import it.beltevio.pets.utils.getDateTime
import it.beltevio.pets.utils.getStrutturaDescription
import it.beltevio.pets.utils.haveCommonElements
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the jobs rest on: how stored documents are read, and the date and service helpers. */
class RulesTest {
    /**
     * Holds every key AnimaleModel needs, with the year as a Long because Firestore reads whole
     * numbers back as Long.
     */
    private val animale = mapOf<String, Any>("id" to "a", "nome" to "Fido", "tipologia" to "Cane", "razza" to "Meticcio",
        "annonascita" to 2020L, "descrizione" to "", "microcip" to false, "sesso" to "Maschio")
    private val user = mapOf<String, Any>("name" to "Mario", "surname" to "Rossi", "email" to "m@mail.example", "uid" to "u",
        "terms" to true, "marketing" to false)

    @Test
    fun documentsAreReadOnlyWhenComplete() {
        assertEquals(2020, AnimaleModel.fromMap(animale)!!.annonascita)
        assertNull(AnimaleModel.fromMap(animale)!!.adottato)
        // The same year given as an Int is rejected, so fromMap checks for the exact Long type and
        // does not convert numbers.
        assertNull(AnimaleModel.fromMap(animale + ("annonascita" to 2020)))
        assertNull(AnimaleModel.fromMap(animale - "sesso"))

        assertEquals(Location(1.0, 2.0, "t"), UserInfoModel.fromMap(user + ("lastLocation" to mapOf("lat" to 1.0, "lng" to 2.0, "time" to "t")))!!.lastLocation)
        // A lastLocation lacking "time" makes the whole user unreadable, not just its location.
        assertNull(UserInfoModel.fromMap(user + ("lastLocation" to mapOf("lat" to 1.0, "lng" to 2.0))))
        assertNull(UserInfoModel.fromMap(user - "terms"))
        // listOf("t") is not an ArrayList, so tokens read as null. The Firestore stub stores lists
        // as ArrayList, which is the form that is kept.
        assertNull(UserInfoModel.fromMap(user + ("tokens" to listOf("t")))!!.tokens)
        assertEquals(arrayListOf("t"), UserInfoModel.fromMap(user + ("tokens" to arrayListOf("t")))!!.tokens)

        val richiesta = mapOf<String, Any?>("id" to "r", "uid" to "u", "date" to "d", "lat" to 1.0, "lng" to 2.0, "idanimale" to "a", "note" to "", "status" to "CREATED")
        assertNotNull(RichiestaAiutoModel.fromMap(richiesta))
        // Coordinates must be Double: lat given as 1L makes the request null.
        assertNull(RichiestaAiutoModel.fromMap(richiesta + ("lat" to 1L)))
        assertNull(MessageModel.fromMap(mapOf("id" to "m", "uid" to "u", "date" to "d", "idrichiesta" to "r")))

        val struttura = mapOf<String, Any>("id" to "s", "uid" to "u", "email" to "", "facebook" to "", "indirizzo" to "", "lat" to 1.0,
            "lng" to 2.0, "instagram" to "", "linkedin" to "", "nome" to "", "piva" to "", "servizi" to listOf("Canile"), "sitoweb" to "",
            "status" to "APPROVED", "telefono" to "", "tipologiaservizi" to listOf("loco"), "youtube" to "")
        assertEquals(listOf("Canile"), StrutturaModel.fromMap(struttura)!!.servizi)
        assertNull(StrutturaModel.fromMap(struttura - "youtube"))
    }

    /**
     * Formats a moment that lies the given number of days before now, in the layout getDateTime
     * produces. For example, 9.5 days is 9.5 × 86,400,000 = 820,800,000 ms.
     */
    private fun daysAgo(days: Double) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        .format(Date(System.currentTimeMillis() - (days * 86_400_000).toLong()))

    @Test
    fun datesAreStoredReadableAndCountDown() {
        val now = getDateTime()
        // getDateTime's "yyyy-MM-dd HH:mm:ss" text becomes "dd/MM/yyyy HH:mm": the day comes from
        // characters 8 to 10, the month from 5 to 7, the year from 0 to 4, and hours and minutes
        // from 11 to 16.
        assertEquals(now.substring(8, 10) + "/" + now.substring(5, 7) + "/" + now.substring(0, 4) + " " + now.substring(11, 16), formatDateString(now))
        assertNull(formatDateString("null"))
        // daysUntilDate counts down the given number of days from the date. Three days ago leaves
        // 7. Half a day left, at 9.5 days ago, shows as the singular "1 giorno". A date 20 days
        // back gives "0 giorni" rather than a negative count, and the text "null" gives an empty
        // string.
        assertEquals("10 giorni", daysUntilDate(10, now))
        assertEquals("7 giorni", daysUntilDate(10, daysAgo(3.0)))
        assertEquals("1 giorno", daysUntilDate(10, daysAgo(9.5)))
        assertEquals("0 giorni", daysUntilDate(10, daysAgo(20.0)))
        assertEquals("", daysUntilDate(10, "null"))
    }

    @Test
    fun servicesMatchIgnoringCaseAndReadAsOneLine() {
        // Matching ignores case, and an empty first list never matches.
        assertTrue(haveCommonElements(listOf("Canile", "Pensione"), listOf("pensione")))
        assertFalse(haveCommonElements(listOf("Canile"), listOf("gattile")))
        assertFalse(haveCommonElements(emptyList(), listOf("canile")))
        // Each service is capitalized, and the services are joined in order with ", ".
        assertEquals("Veterinario, Online", getStrutturaDescription(listOf("veterinario", "online")))
    }
}

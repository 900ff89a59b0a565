/*
 * Date helpers for the app's stored text format, plus fixed lists of service and animal kinds.
 * Every date passes through dateFormat, so writing with getDateTime and reading with parseDate
 * always agree on one pattern.
 */
package it.beltevio.pets.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The format of every date the app stores, the same as lastLocation's time.
 */
private fun dateFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

/**
 * Each call gets a fresh SimpleDateFormat, since that class is not safe to share between threads;
 * text that fails to parse gives null.
 */
private fun parseDate(date: String): Date? = try {
    dateFormat().parse(date)
} catch (e: ParseException) {
    null
}

/**
 * The current moment in the stored format; the tests date their help requests with it.
 */
fun getDateTime(): String = dateFormat().format(Date())

/**
 * Display form of a stored date, or null when it can't be read.
 */
fun formatDateString(date: String): String? =
    parseDate(date)?.let { SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(it) }

/**
 * Time left until days after date, with its unit; a past end counts as 0 and an unreadable date
 * gives an empty text.
 */
fun daysUntilDate(days: Int, date: String): String {
    val start = parseDate(date) ?: return ""
    val left = start.time + TimeUnit.DAYS.toMillis(days.toLong()) - System.currentTimeMillis()
    // Rounds up to whole days. A remainder of 1 ms gives (1 + 86400000 - 1) / 86400000 = 1,
    // exactly 0 gives 0, and a negative remainder is clamped to 0.
    val daysLeft = maxOf(0L, (left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1))
    // Singular only for 1, so a past end reads 0 giorni.
    return if (daysLeft == 1L) "1 giorno" else "$daysLeft giorni"
}

/**
 * Capitalises only the first letter of each entry, so ["pet sitter", "canile"] gives "Pet sitter,
 * Canile"; an empty list gives an empty string.
 */
fun getStrutturaDescription(list: List<String>): String =
    list.joinToString(", ") { servizio -> servizio.replaceFirstChar { it.uppercase() } }

/**
 * True when the lists share a value, ignoring case.
 */
fun haveCommonElements(a: List<String>, b: List<String>): Boolean =
    a.any { x -> b.any { it.equals(x, ignoreCase = true) } }

val serviziAnimali = listOf(
    "Veterinario", "Toelettatura", "Pensione", "Addestramento", "Pet sitter", "Negozio",
    "Canile", "Gattile", "Rifugio"
)

/**
 * A three-entry subset of serviziAnimali.
 */
val serviziAnimaliMin = listOf("Veterinario", "Toelettatura", "Canile")

/**
 * Services that mean the struttura gives animals up for adoption.
 */
@JvmField
val struttureAdozione = listOf("Canile", "Gattile", "Rifugio")

/**
 * Returns the same list object as the field.
 */
fun getStruttureAdozione() = struttureAdozione

@JvmField
val tipologieAnimali = listOf("Cane", "Gatto", "Coniglio", "Uccello", "Rettile", "Altro")

fun getTipologieAnimali() = tipologieAnimali

// Stand-in for Cloud Firestore (a server that can't be reached here): documents and
// sub-collections live in memory for the life of the process. As the real service does, whole
// numbers read back as Long, other numbers as Double, and objects are stored as maps of their
// fields. Only the members the app calls are here.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.lang.reflect.Modifier

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

class FirebaseFirestore private constructor() {
    /** Document path -> fields, ordered by path as the real service orders by document id. */
    internal val documents = sortedMapOf<String, Map<String, Any?>>()

    fun collection(path: String) = CollectionReference(this, path)

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

/** Copies a value the way Firestore stores it. */
internal fun stored(value: Any?): Any? = when (value) {
    null, is String, is Boolean -> value
    is Byte, is Short, is Int, is Long -> (value as Number).toLong()
    is Number -> value.toDouble()
    is Map<*, *> -> value.entries.associateTo(HashMap()) { it.key.toString() to stored(it.value) }
    is Iterable<*> -> value.mapTo(ArrayList()) { stored(it) }
    else -> value.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }
        .associateTo(HashMap()) { it.isAccessible = true; it.name to stored(it.get(value)) }
}

@Suppress("UNCHECKED_CAST")
private fun storedMap(value: Any) = stored(value) as Map<String, Any?>

class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {
    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>? get() = fields?.let { storedMap(it) as Map<String, Any> }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList()
) {
    private fun where(filter: (Map<String, Any?>) -> Boolean) = Query(db, path, filters + filter)

    private fun compare(a: Any?, b: Any?): Int? = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is String && b is String -> a.compareTo(b)
        else -> null
    }

    fun whereEqualTo(field: String, value: Any?) = where { it.containsKey(field) && it[field] == stored(value) }

    fun whereGreaterThanOrEqualTo(field: String, value: Any) = where { (compare(it[field], value) ?: -1) >= 0 }

    fun whereLessThanOrEqualTo(field: String, value: Any) = where { (compare(it[field], value) ?: 1) <= 0 }

    /**
     * The Task is already complete when returned, so result can be read at once. Firestore's Task
     * completes later, and reading result before then throws IllegalStateException.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(
        db.documents.filter { (docPath, fields) -> docPath.substringBeforeLast('/') == path && filters.all { it(fields) } }
            .map { (docPath, fields) -> DocumentSnapshot(docPath.substringAfterLast('/'), fields) }
    ))
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(id: String) = DocumentReference(db, "$path/$id")
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, private val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(name: String) = CollectionReference(db, "$path/$name")

    fun set(data: Any): Task<Void> {
        db.documents[path] = storedMap(data)
        return Tasks.forResult(null)
    }

    fun update(field: String, value: Any?): Task<Void> = update(mapOf(field to value))

    fun update(data: Map<String, Any?>): Task<Void> {
        val old = db.documents[path] ?: return Tasks.forException(Exception("NOT_FOUND: No document to update: $path"))
        db.documents[path] = old + storedMap(data)
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(id, db.documents[path]))

    fun delete(): Task<Void> {
        db.documents.remove(path)
        return Tasks.forResult(null)
    }
}

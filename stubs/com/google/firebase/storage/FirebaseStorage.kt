// Stand-in for Firebase Storage (a server that can't be reached here): each object's bytes are
// kept in a file under a folder of the process's temporary directory, and its download URL is that
// file's file: Uri, which Coil loads. Only the members the app calls are here.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.io.File
import java.nio.file.Files

val Firebase.storage: FirebaseStorage get() = FirebaseStorage.getInstance()

class FirebaseStorage private constructor() {
    private val root: File = Files.createTempDirectory("storage").toFile()

    val reference: StorageReference get() = StorageReference(root, "")

    companion object {
        private val shared by lazy { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = shared
    }
}

class ListResult internal constructor(val items: List<StorageReference>)

class StorageReference internal constructor(private val root: File, private val path: String) {
    private val file get() = File(root, path)

    private fun <T> missing(): Task<T> = Tasks.forException(Exception("Object does not exist at location: $path"))

    fun child(name: String) = StorageReference(root, if (path.isEmpty()) name else "$path/$name")

    fun putBytes(bytes: ByteArray): Task<Void> {
        file.parentFile!!.mkdirs()
        file.writeBytes(bytes)
        return Tasks.forResult(null)
    }

    /**
     * Lists only files directly under this path. Firebase's listAll also returns sub-folders as
     * prefixes, which this ListResult lacks.
     */
    fun listAll(): Task<ListResult> =
        Tasks.forResult(ListResult(file.listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }.map { child(it.name) }))

    fun delete(): Task<Void> = if (file.isFile && file.delete()) Tasks.forResult(null) else missing()

    val downloadUrl: Task<Uri> get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else missing()
}

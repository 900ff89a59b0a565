/*
 * Holds the app's screen state as StateFlows and routes every account, pet, help-request,
 * facility, message and image operation through Firebase Auth, Firestore and Storage. A
 * FirebaseAuth listener drives the lifecycle: on sign-in it records the user and runs
 * setUpViewModel, which loads profile, pets, nearby and own help requests and approved facilities,
 * and on sign-out it clears per-user flows. Most operations clear the error flag, raise loading,
 * await the Firebase task, then set a snackbar text and lower loading, or copy the exception
 * message into the error and snackbar flows on failure. Location comes from a permission-gated use
 * case, is stored in currentLoc and written to the user document when it moves enough. The search
 * box for nearby requests is derived from currentLoc and a fixed radius.
 */
package it.beltevio.pets.screens

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.storage
import dagger.hilt.android.lifecycle.HiltViewModel
import it.beltevio.pets.utils.getDateTime
import it.beltevio.pets.utils.getStruttureAdozione
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Hilt builds this with a GetLocationUseCase; the Firebase clients are taken from their static
 * singletons rather than injected.
 */
@HiltViewModel
class ViewModel @Inject constructor(
    private val getLocationUseCase: GetLocationUseCase
) : androidx.lifecycle.ViewModel() {

    /**
     * JPEG quality on the 0 to 100 scale passed to Bitmap.compress for every upload in this class.
     */
    private val compressQuality = 20

    private val auth = FirebaseAuth.getInstance()
    private val _authState = MutableStateFlow(AuthState.LOADING)
    val authState: StateFlow<AuthState> = _authState
    /**
     * Signing in, signing out, and signOut calls made from checkIfUserAlreadyExists all reach this
     * listener, so it is where the per-user flows are filled or cleared.
     */
    private val authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
        firebaseAuth.currentUser?.let {
            _authState.value = AuthState.LOGGEDIN
            // _currentUser must be set before setUpViewModel runs, because getUserInfo, getAnimali
            // and getRichiesteAiutoMie read its uid.
            _currentUser.value = UserModel(it.uid, it.email.toString())

            // setUpViewModel suspends on several Firestore reads, so it runs in viewModelScope
            // instead of inside the listener callback.
            viewModelScope.launch {
                setUpViewModel()
            }
        } ?: run {
            // A null currentUser means signed out; the auth state flips first and then the
            // per-user flows are emptied.
            _authState.value = AuthState.LOGGEDOUT
            resetViewModel()
        }
    }

    /**
     * The listener stays registered for the ViewModel's whole life and is removed in onCleared.
     */
    init {
        auth.addAuthStateListener(authStateListener)
    }

    override fun onCleared() {
        auth.removeAuthStateListener(authStateListener)
    }

    // raggio di ricerca delle richieste, in km
    private val raggioGPS = 5

    /**
     * Order matters: getUserInfo fills _userInfo before checkIfStruttura and updateToken read it,
     * and getStrutture fills the facility list before checkIfStruttura looks the user's facility
     * up in it. getRichiesteAiuto uses whatever currentLoc holds at this moment, which is (0,0)
     * until a location has arrived.
     */
    suspend fun setUpViewModel() {
        // This only starts an asynchronous token refresh; the loads below do not wait for its
        // result.
        checkIfUserAlreadyExists()
        getUserInfo()
        getAnimali()
        getRichiesteAiuto()
        getRichiesteAiutoMie()

        getStrutture()

        checkIfStruttura()
        updateToken()
    }

    /**
     * Only per-user data is cleared here. strutture keeps its values.
     */
    private fun resetViewModel() {
        // Location flows, loading and error flags and viewState are left as they are.
        _struttura.value = null
        _canile.value = false
        _userInfo.value = null
        _currentUser.value = null
        _animali.value = listOf()
        _richieste.value = listOf()
        _richiesteMie.value = listOf()
    }

    //Loading
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    //Error
    private val _hasError = MutableStateFlow(false)
    val hasError: StateFlow<Boolean> = _hasError.asStateFlow()

    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage.asStateFlow()

    /**
     * Unlike the other backing flows this one is public, so screens can also write or clear the
     * snackbar text directly.
     */
    val _snackbarMessage = MutableStateFlow("")
    val snackbarMessage: StateFlow<String> = _snackbarMessage.asStateFlow()

    //User
    private val _userInfo = MutableStateFlow<UserInfoModel?>(null)
    val userInfo: StateFlow<UserInfoModel?> = _userInfo.asStateFlow()

    private val _currentUser = MutableStateFlow<UserModel?>(null)
    val currentUser: StateFlow<UserModel?> = _currentUser.asStateFlow()

    //Animali
    private val _animali = MutableStateFlow<List<AnimaleModel>>(emptyList())
    val animali: StateFlow<List<AnimaleModel>> = _animali.asStateFlow()

    //Richieste aiuto
    private val _richiesteMie = MutableStateFlow<List<RichiestaAiutoModel>>(emptyList())
    val richiesteMie: StateFlow<List<RichiestaAiutoModel>> = _richiesteMie.asStateFlow()

    private val _richieste = MutableStateFlow<List<RichiestaAiutoModel>>(emptyList())
    val richieste: StateFlow<List<RichiestaAiutoModel>> = _richieste.asStateFlow()

    //Strutture
    private val _strutture = MutableStateFlow<List<StrutturaModel>>(emptyList())
    val strutture: StateFlow<List<StrutturaModel>> = _strutture.asStateFlow()

    private val _struttura = MutableStateFlow<StrutturaModel?>(null)
    val struttura: StateFlow<StrutturaModel?> = _struttura.asStateFlow()

    private val _canile = MutableStateFlow(false)
    val canile: StateFlow<Boolean> = _canile.asStateFlow()

    /**
     * Starts as Loading and moves to Success with each location or to RevokedPermissions, driven
     * only by handle.
     */
    val _viewState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Loading)
    val viewState = _viewState.asStateFlow()

    /**
     * (0,0) marks "no location yet"; updateLocation refuses to store a point with either
     * coordinate equal to 0.0.
     */
    private val _currentLoc = MutableStateFlow(LatLng(0.0, 0.0))
    val currentLoc: StateFlow<LatLng> = _currentLoc.asStateFlow()

    /**
     * Last point successfully written to Firestore; it only changes in the success callback of
     * updateLocation.
     */
    private val _lastLoc = MutableStateFlow(LatLng(0.0, 0.0))
    val lastLoc: StateFlow<LatLng> = _lastLoc.asStateFlow()

    fun getCurrentLoc(): LatLng {
        return _currentLoc.value
    }

    /**
     * updateLocation runs first so it compares against _lastLoc before the new point becomes
     * current.
     */
    fun updateCurrentLoc(latlng: LatLng) {
        updateLocation(latlng)
        _currentLoc.value = latlng
    }

    /**
     * Each Granted event starts a new collection of the location flow in viewModelScope, which
     * keeps running until the ViewModel is cleared.
     */
    fun handle(event: PermissionEvent) {
        when (event) {
            is PermissionEvent.Granted -> {
                viewModelScope.launch {
                    getLocationUseCase()
                        .collect { location ->
                            updateCurrentLoc(location)
                            // Every received location updates both currentLoc and viewState.
                            _viewState.value = ViewState.Success(location)
                        }
                }
            }

            is PermissionEvent.Revoked -> {
                // Stops nothing that is already collecting; it only changes viewState.
                _viewState.value = ViewState.RevokedPermissions

            }
        }
    }

    //AUTHENTICATION

    suspend fun signUp(
        email: String,
        password: String,
        name: String,
        surname: String,
        terms: Boolean,
        marketing: Boolean
    ) {
        // Creates the FirebaseAuth account first and then writes a users document keyed by the new
        // uid with the profile fields and both consent flags; the auth listener fires on account
        // creation, so the rest of the state is loaded by setUpViewModel.
        _hasError.value = false
        _loading.value = true


        try {
            val result = Firebase.auth.createUserWithEmailAndPassword(email, password).await()

            val data = hashMapOf(
                "name" to name,
                "surname" to surname,
                "email" to email,
                "uid" to result.user?.uid,
                "terms" to terms,
                "marketing" to marketing
            )

            result.user?.uid?.let { uid ->
                Firebase.firestore
                    .collection("users")
                    .document(uid)
                    .set(data)
                    .await()
            }

            _loading.value = false
        } catch (e: Exception) {
            Log.d("signup", e.localizedMessage.toString())
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }

    /**
     * Only signs in; user data and auth state are filled in by the auth listener, not here.
     */
    suspend fun signIn(email: String, password: String) {
        _hasError.value = false
        _loading.value = true

        try {
            Firebase.auth.signInWithEmailAndPassword(email, password).await()

            _loading.value = false

            Log.d("firebase", "logged in")
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false

            Log.d("firebase", "errore")
        }
    }

    /**
     * Auth state and per-user flows are cleared by the auth listener reacting to this sign-out.
     */
    fun signOut() {
        _hasError.value = false
        _loading.value = true

        try {
            Firebase.auth.signOut()

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }

    /**
     * Forces a token refresh from the server; a failed refresh, or a successful one with no token,
     * signs the user out, which the auth listener turns into LOGGEDOUT.
     */
    private fun checkIfUserAlreadyExists() {
        Firebase.auth.currentUser?.getIdToken(true)?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A successful task with a null result is treated the same as a failure.
                if (task.result == null) {
                    try {
                        Firebase.auth.signOut()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                task.exception?.let { exception ->
                    println("Error: $exception")

                    try {
                        Firebase.auth.signOut()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    /**
     * Reads the users/<uid> document; with no current user the read is skipped and fromMap
     * receives null.
     */
    private suspend fun getUserInfo() {
        _hasError.value = false

        var data: Map<String, Any>? = null

        try {
            currentUser.value?.let { usr ->
                data = Firebase.firestore.collection("users").document(usr.uid).get()
                    .await().data
            }

            Log.d("userinfo", "${data}")

            // The result of fromMap is stored as is, so _userInfo can become null when the
            // document is missing or cannot be parsed.
            _userInfo.value = UserInfoModel.fromMap(data)
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
        }
    }

    /**
     * Looks up the user's facility among the already loaded approved facilities and raises the
     * canile flag if it offers an adoption service.
     */
    private fun checkIfStruttura() {
        _hasError.value = false


        try {
            // The test is against the empty string, so a null userInfo or a null struttura field
            // also enters this branch; getStruttura is then skipped and _struttura becomes null.
            if (_userInfo.value?.struttura != "") {
                Log.d("struttura", "SONO STRUTTURA")

                // Returns null when the facility id is not among the approved facilities loaded by
                // getStrutture.
                _struttura.value = _userInfo.value?.struttura?.let { getStruttura(it) }

                Log.d("struttura", "STRUTTURA: ${_struttura.value}")

                //check canile
                val servizi = _struttura.value?.servizi?.map { it.lowercase() }
                servizi?.let {
                    // Case-insensitive match: both the facility services and the adoption service
                    // names are lowercased, so a service "Adozione" would match an entry
                    // "adozione".
                    if (getStruttureAdozione().any { servizi.contains(it.lowercase()) }) {
                        Log.d("struttura", "SONO CANILE")
                        // Only ever set to true here; it goes back to false only in
                        // resetViewModel.
                        _canile.value = true
                    }
                }
            }
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
        }
    }


    /**
     * Updates only the marketing field and then re-reads the whole profile so userInfo reflects
     * the stored value.
     */
    suspend fun changeMarketingPreferences(newValue: Boolean) {
        _hasError.value = false
        _loading.value = true

        try {
            currentUser.value?.let { usr ->
                Firebase.firestore
                    .collection("users")
                    .document(usr.uid)
                    .update("marketing", newValue)
                    .await()

                getUserInfo()
            }

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }

    /**
     * Writes the pet document under users/<uid>/animali/<uuid> with adottato set to false, then
     * uploads each non-null bitmap as a JPEG to animali/<uuid>/<index>, then reloads the pet list.
     */
    suspend fun uploadAnimale(
        nome: String,
        tipologia: String,
        razza: String,
        annonascita: Int,
        descrizione: String,
        microcip: Boolean,
        sesso: String,
        imgs: List<Bitmap?>
    ) {
        _hasError.value = false
        _loading.value = true

        try {
            // The same random id names the Firestore document and the Storage folder for the
            // pictures, which is what deleteAnimale and updateAnimaleImage rely on.
            val uuid = UUID.randomUUID().toString()

            // Without a current user no document is written, but the image uploads below still
            // run.
            currentUser.value?.let { usr ->
                val docRef = Firebase.firestore
                    .collection("users")
                    .document(usr.uid)
                    .collection("animali")
                    .document(uuid)
                docRef.set(
                    mapOf(
                        "id" to uuid,
                        "uid" to usr.uid,
                        "nome" to nome,
                        "tipologia" to tipologia,
                        "razza" to razza,
                        "annonascita" to annonascita,
                        "descrizione" to descrizione,
                        "microcip" to microcip,
                        "sesso" to sesso,
                        "adottato" to false
                    )
                ).await()
            }

            // i is the next Storage index and mutex records that the previous picture was
            // uploaded, so null entries never use up an index. Example: [A, null, B] stores A at
            // 0, the null entry moves i to 1 and is skipped, and B is stored at 1.
            var i = 0
            var mutex = false

            imgs.forEach {
                if (mutex) {
                    i++
                    mutex = false
                }

                // Null bitmaps in the list are skipped entirely.
                it?.let { img ->
                    val baos = ByteArrayOutputStream()
                    img.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos)

                    // Uploads run one at a time; a failing upload jumps to the catch block,
                    // leaving the document and any earlier pictures in place.
                    Firebase.storage.reference
                        .child("animali/${uuid}/${i}")
                        .putBytes(baos.toByteArray())
                        .await()

                    mutex = true
                }
            }

            _snackbarMessage.value = "Animale aggiunto"

            // Reload so animali includes the new pet; the snackbar text is set before this reload
            // completes.
            getAnimali()

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }


    /**
     * Overwrites the listed fields of an existing pet of the current user, including adottato,
     * which controls whether getAnimaliStruttura lists it; pictures are not touched.
     */
    suspend fun updateAnimale(
        id: String,
        nome: String,
        tipologia: String,
        razza: String,
        annonascita: Int,
        descrizione: String,
        microcip: Boolean,
        sesso: String,
        adottato: Boolean
    ) {
        _hasError.value = false
        _loading.value = true

        try {
            currentUser.value?.let { usr ->
                Firebase.firestore
                    .collection("users")
                    .document(usr.uid)
                    .collection("animali")
                    .document(id)
                    .update(
                        mapOf(
                            "nome" to nome,
                            "tipologia" to tipologia,
                            "razza" to razza,
                            "annonascita" to annonascita,
                            "descrizione" to descrizione,
                            "microcip" to microcip,
                            "sesso" to sesso,
                            "adottato" to adottato
                        )
                    ).await()
            }

            _snackbarMessage.value = "Dati aggiornati"

            getAnimali()

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }


    /**
     * Replaces animali with all pets of the current user; documents that fromMap rejects are left
     * out, and with no user the list becomes empty.
     */
    private suspend fun getAnimali() {
        _hasError.value = false

        try {
            val animals = mutableListOf<AnimaleModel>()

            currentUser.value?.let { usr ->
                Firebase.firestore
                    .collection("users")
                    .document(usr.uid)
                    .collection("animali")
                    .get()
                    .await()
                    .documents
                    .forEach { document ->
                        AnimaleModel.fromMap(document.data)?.let {
                            animals.add(it)
                        }
                    }
            }

            _animali.value = animals
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
        }
    }


    //RICHIESTE AIUTO

    suspend fun uploadRichiestaAiuto(lat: Double, lng: Double, idanimale: String, note: String) {
        // Stores a new help request at helprequests/<uuid> with the current user's uid, a
        // timestamp from getDateTime, the given coordinates and status CREATED, which is the only
        // status getRichiesteAiuto shows.
        _hasError.value = false
        _loading.value = true

        try {
            val uuid = UUID.randomUUID().toString()

            Firebase.firestore
                .collection("helprequests")
                .document(uuid)
                .set(
                    mapOf(
                        "id" to uuid,
                        "uid" to (currentUser.value?.uid),
                        "date" to getDateTime(),
                        "lat" to lat,
                        "lng" to lng,
                        "idanimale" to idanimale,
                        "note" to note,
                        "status" to "CREATED"
                    )
                ).await() // await for response

            _snackbarMessage.value =
                "Richiesta inviata\nLe persone nelle vicinanze riceveranno una notifica"

            // Waits three seconds before re-reading both request lists; loading stays true during
            // the wait.
            sleep(3000)

            getRichiesteAiuto()

            getRichiesteAiutoMie()

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }


    /**
     * Deletes the request document by id; its messages subcollection is not deleted by this call.
     */
    suspend fun deleteRichiestaAiuto(id: String) {
        _hasError.value = false
        _loading.value = true

        try {
            Firebase.firestore
                .collection("helprequests")
                .document(id)
                .delete()
                .await() // await for response

            _snackbarMessage.value =
                "Richiesta eliminata"

            sleep(3000)

            getRichiesteAiuto()

            getRichiesteAiutoMie()

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }

    /**
     * Deletes the pet document and then every file directly under animali/<id> in Storage, one by
     * one.
     */
    suspend fun deleteAnimale(id: String) {
        _hasError.value = false
        _loading.value = true

        try {
            // currentUser!! throws when no one is signed in; that exception is caught below like
            // any Firebase failure.
            Firebase.firestore
                .collection("users")
                .document(currentUser.value!!.uid)
                .collection("animali")
                .document(id)
                .delete()
                .await() // await for response

            // listAll returns the files directly in this folder, which matches the flat
            // animali/<id>/<index> layout written by uploadAnimale.
            Firebase.storage.reference
                .child("animali/${id}")
                .listAll()
                .await()
                .items
                .forEach {
                    it.delete().await()
                }

            _snackbarMessage.value =
                "Animale eliminato"

            getAnimali()

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            // Falls back to toString because an exception may carry no message, for example the
            // null-pointer error thrown by the !! above.
            _errorMessage.value = e.localizedMessage ?: e.toString()
            _snackbarMessage.value = e.localizedMessage ?: e.toString()

            _loading.value = false
        }
    }


    /**
     * All requests whose uid field equals the current user's uid, in any status.
     */
    private suspend fun getRichiesteAiutoMie() {
        _hasError.value = false

        try {
            val rich = mutableListOf<RichiestaAiutoModel>()

            Firebase.firestore
                .collection("helprequests")
                .whereEqualTo("uid", currentUser.value?.uid)
                .get()
                .await()
                .documents
                .forEach { document ->
                    RichiestaAiutoModel.fromMap(document.data)?.let {
                        rich.add(it)
                    }
                }

            _richiesteMie.value = rich
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
        }
    }

    /**
     * Nearby open requests: a box of raggioGPS km around currentLoc; the Firestore query limits
     * only latitude, and the longitude bounds and the CREATED status are checked on the device.
     */
    suspend fun getRichiesteAiuto() {
        _hasError.value = false

        try {
            val rich = mutableListOf<RichiestaAiutoModel>()
            // Computed once per call, so a location change during the query does not move the box.
            val estremi = getEstremiPosition()

            Firebase.firestore
                .collection("helprequests")
                .whereGreaterThanOrEqualTo("lat", estremi.latMin)
                .whereLessThanOrEqualTo("lat", estremi.latMax)
                .get()
                .await()
                .documents
                .forEach { document ->
                    RichiestaAiutoModel.fromMap(document.data)?.let {
                        // Example with the 5 km box at latitude 45: a request 0.05 degrees east of
                        // the user lies within the roughly ±0.0636 degree longitude span and is
                        // kept if its status is CREATED.
                        if (estremi.lngMin <= it.lng && it.lng <= estremi.lngMax && it.status == "CREATED") {
                            rich.add(it)
                        }
                    }
                }

            _richieste.value = rich
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
        }
    }


    /**
     * Finds the request by its id field rather than by document name; both hold the same uuid for
     * requests written by uploadRichiestaAiuto. Returns the first parsed match or null.
     */
    suspend fun getRichiestaAiuto(id: String): RichiestaAiutoModel? {
        _hasError.value = false

        try {
            val richieste = mutableListOf<RichiestaAiutoModel>()

            Firebase.firestore
                .collection("helprequests")
                .whereEqualTo("id", id)
                .get()
                .await()
                .documents
                .forEach { document ->
                    RichiestaAiutoModel.fromMap(document.data)?.let {
                        richieste.add(it)
                    }
                }

            return richieste.firstOrNull()
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String

            return null
        }
    }


    /**
     * Returns only the name field of the owner's profile, or null when the document is missing,
     * unparsable or the read fails.
     */
    suspend fun getNomePadrone(idpadrone: String): String? {
        _hasError.value = false

        try {
            val data = Firebase.firestore
                .collection("users")
                .document(idpadrone)
                .get()
                .await()
                .data

            return UserInfoModel.fromMap(data)?.name
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String

            return null
        }
    }


    /**
     * Reads a single pet from any user's animali subcollection; unlike getAnimali it does not
     * touch the animali flow.
     */
    suspend fun getAnimale(idpadrone: String, idanimale: String): AnimaleModel? {
        _hasError.value = false

        try {
            val data = Firebase.firestore
                .collection("users")
                .document(idpadrone)
                .collection("animali")
                .document(idanimale)
                .get()
                .await()
                .data

            return AnimaleModel.fromMap(data)
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String

            return null
        }
    }


    /**
     * Adds a message document under helprequests/<idrichiesta>/messages, keyed by a new uuid and
     * stamped with the sender uid and getDateTime.
     */
    suspend fun sendMessage(idrichiesta: String, message: String) {
        _hasError.value = false
        _loading.value = true

        try {
            val uuid = UUID.randomUUID().toString()

            Firebase.firestore
                .collection("helprequests")
                .document(idrichiesta)
                .collection("messages")
                .document(uuid)
                .set(
                    mapOf(
                        "id" to uuid,
                        "uid" to (currentUser.value?.uid),
                        "date" to getDateTime(),
                        "idrichiesta" to idrichiesta,
                        "message" to message
                    )
                ).await() // await for response

            _snackbarMessage.value =
                "Messaggio inviato"

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }


    /**
     * Returns the messages in the order Firestore delivers them, since the query sets no ordering;
     * on failure it returns an empty list and raises the error flag.
     */
    suspend fun getMessages(idrichiesta: String): List<MessageModel> {
        _hasError.value = false

        try {
            val msg = mutableListOf<MessageModel>()

            Firebase.firestore
                .collection("helprequests")
                .document(idrichiesta)
                .collection("messages")
                .get()
                .await()
                .documents
                .forEach { document ->
                    MessageModel.fromMap(document.data)?.let {
                        msg.add(it)
                    }
                }

            return msg
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String

            return emptyList()
        }
    }


    /**
     * Builds a box of raggio km around a point: one degree of latitude is taken as 111.12 km, and
     * a degree of longitude shrinks by cos(latitude). Example: raggio 5 at latitude 45 gives
     * ±0.045 degrees of latitude and 111.12 × 0.7071 ≈ 78.57 km per degree, so ±0.0636 degrees of
     * longitude.
     */
    private fun getEstremiQuadrato(lat: Double, lng: Double, raggio: Int): QuadratoEstremi {
        val latMin: Double
        val latMax: Double
        val lngMin: Double
        val lngMax: Double
        val gradoLatitudine = 111.12 //Km
        val variazioneLatitudine = raggio / gradoLatitudine // raggio espresso in km
        // The latitude is converted from degrees to radians for cos; near ±90 the cosine
        // approaches zero and the longitude span grows very large.
        val gradoLongitudine = gradoLatitudine * cos(lat * PI / 180)
        val variazioneLongitudine = raggio / gradoLongitudine

        latMin = lat - variazioneLatitudine
        latMax = lat + variazioneLatitudine
        lngMin = lng - variazioneLongitudine
        lngMax = lng + variazioneLongitudine

        return QuadratoEstremi(latMin, latMax, lngMin, lngMax)
    }

    /**
     * True when the id belongs to one of the current user's loaded pets; it checks only the
     * in-memory animali list.
     */
    fun sonoIoPadrone(id: String): Boolean {
        return animali.value.any { it.id == id }
    }

    /**
     * Searches only the in-memory list of approved facilities, so it returns null before
     * getStrutture has run or for facilities that are not approved.
     */
    fun getStruttura(id: String): StrutturaModel? {
        return strutture.value.firstOrNull { it.id == id }
    }

    /**
     * Only animals whose "adottato" field equals false are returned. uploadAnimale writes it as
     * false, and updateAnimale sets it.
     */
    suspend fun getAnimaliStruttura(id: String): List<AnimaleModel> {
        _hasError.value = false

        try {
            val animali = mutableListOf<AnimaleModel>()

            // The facility id is used as a users document id here, so a facility's animals are
            // read from users/<id>/animali.
            Firebase.firestore
                .collection("users")
                .document(id)
                .collection("animali")
                .whereEqualTo("adottato", false)
                .get()
                .await()
                .documents.forEach { document ->
                    AnimaleModel.fromMap(document.data)?.let {
                        animali.add(it)
                    }
                }

            return animali
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String

            return emptyList()
        }
    }


    /**
     * Replaces strutture with every facility whose status is APPROVED; documents that fromMap
     * rejects are logged by id and skipped.
     */
    suspend fun getStrutture() {
        _hasError.value = false

        try {
            val strut = mutableListOf<StrutturaModel>()

            Firebase.firestore
                .collection("strutture")
                .whereEqualTo("status", "APPROVED")
                .get()
                .await()
                .documents.forEach {
                    StrutturaModel.fromMap(it.data)?.let {
                        strut.add(it)
                    } ?: run {
                        // Here it is the DocumentSnapshot of the outer forEach, because the inner
                        // let lambda is not active in the run branch.
                        println("Attenzione: impossibile creare StrutturaModel per il documento con ID ${it.id}")
                    }
                }

            _strutture.value = strut
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
        }
    }

    /**
     * Resolves a Storage path to a download URL; any failure, such as a missing file, returns null
     * without touching the error flows.
     */
    suspend fun getImageUrl(path: String): Uri? {
        return try {
            // Create a reference to the file in Firebase Storage
            val storageRef: StorageReference = FirebaseStorage.getInstance().reference.child(path)

            // Get the download URL
            val downloadUrl = storageRef.downloadUrl.await() // Suspend function
            Log.d("image", "url: ${downloadUrl}")
            downloadUrl
        } catch (e: Exception) {
            // Handle errors by returning null
            Log.d("image", "error: ${e.message}")
            null
        }
    }

    /**
     * Overwrites the profile picture at users/propic/<uid>, using the uid from userInfo rather
     * than from currentUser.
     */
    suspend fun uploadPropic(img: Bitmap) {
        _hasError.value = false
        _loading.value = true

        try {
            val baos = ByteArrayOutputStream()
            img.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos)
            Firebase.storage.reference
                .child("users/propic/${userInfo.value?.uid}")
                .putBytes(baos.toByteArray())
                .await()

            _snackbarMessage.value =
                "Immagine caricata"

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }

    /**
     * Overwrites one picture of a pet; imageToBeChanged is the file name, which for pictures
     * written by uploadAnimale is the index 0, 1, 2 and so on.
     */
    suspend fun updateAnimaleImage(
        img: Bitmap,
        id: String,
        imageToBeChanged: String
    ) {
        _hasError.value = false
        _loading.value = true

        try {
            val baos = ByteArrayOutputStream()
            img.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos)

            Firebase.storage.reference
                .child("animali/${id}/${imageToBeChanged}")
                .putBytes(baos.toByteArray())
                .await()

            _snackbarMessage.value =
                "Immagine aggiornata"

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }

    /**
     * Same as updateAnimaleImage but under the strutture/<id> folder; neither method refreshes any
     * flow besides loading and snackbar.
     */
    suspend fun updateStrutturaImage(
        img: Bitmap,
        id: String,
        imageToBeChanged: String
    ) {
        _hasError.value = false
        _loading.value = true

        try {
            val baos = ByteArrayOutputStream()
            img.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos)

            Firebase.storage.reference
                .child("strutture/${id}/${imageToBeChanged}")
                .putBytes(baos.toByteArray())
                .await()

            _snackbarMessage.value =
                "Immagine aggiornata"

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }

    /**
     * Centers the search box on currentLoc with the raggioGPS radius in km.
     */
    private fun getEstremiPosition(): QuadratoEstremi {
        return getEstremiQuadrato(currentLoc.value.latitude, currentLoc.value.longitude, raggioGPS)
    }

    /**
     * Fetches this device's messaging token and stores it in the tokens array of the user document
     * unless it is already there; the callback runs when the task completes, after setUpViewModel
     * has returned.
     */
    private fun updateToken() {
        // Get the FirebaseMessaging instance
        val firebaseMessaging = FirebaseMessaging.getInstance()

        // Get the FCM token
        firebaseMessaging.token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result

                    // Relies on getUserInfo having filled _userInfo earlier in setUpViewModel;
                    // with no profile loaded the token is only logged as an error.
                    if (_userInfo.value != null) {

                        // The whole list, with the new token appended, is written back below, so
                        // the stored field becomes exactly this list.
                        val tokensList: ArrayList<String>? = _userInfo.value!!.tokens

                        if (tokensList != null) {
                            // Duplicate tokens are not added, so running setUp again on the same
                            // device makes no write.
                            if (!tokensList.contains(token)) {
                                tokensList.add(token)

                                // Update the user's document in Firestore
                                val db = FirebaseFirestore.getInstance()
                                val userRef = db.collection("users").document(_userInfo.value!!.uid)

                                userRef
                                    .update("tokens", tokensList)
                                    .addOnSuccessListener {
                                        Log.d("Firebase", "Token saved successfully")

                                    }
                                    .addOnFailureListener { e ->
                                        Log.e("Firebase", "Error saving token", e)
                                    }
                            } else {
                                Log.d("Firebase", "Token already exists")
                            }
                        } else {
                            // If the array does not exist, create it and add the token
                            val newTokensList = ArrayList<String>()
                            // A missing tokens field is created with this single token.
                            newTokensList.add(token)

                            // Update the user's document in Firestore
                            val db = FirebaseFirestore.getInstance()
                            val userRef = db.collection("users").document(_userInfo.value!!.uid)

                            userRef
                                .update("tokens", newTokensList)
                                .addOnSuccessListener {
                                    Log.d("Firebase", "Token created and saved successfully")

                                }
                                .addOnFailureListener { e ->
                                    Log.e("Firebase", "Error saving token", e)
                                }
                        }
                    } else {
                        Log.e("Firebase", "userInfo is null")
                    }
                } else {
                    Log.e("Firebase", "Error fetching FCM registration token", task.exception)
                }
            }
    }

    /**
     * Writes the point to the user's lastLocation field only when both coordinates are non-zero
     * and it has moved from the last stored point by more than the tolerance in
     * areSignificantlyDifferent.
     */
    private fun updateLocation(latlng: LatLng) {
        // Check if the new location is valid and differs from the last location
        if (latlng.latitude == 0.0 || latlng.longitude == 0.0 ||
            !areSignificantlyDifferent(
                _lastLoc.value.latitude,
                _lastLoc.value.longitude,
                latlng.latitude,
                latlng.longitude
            )
        ) {
            // Avoid unnecessary updates
            return
        }

        // Update the user's document in Firestore
        val db = FirebaseFirestore.getInstance()
        // Without a loaded profile nothing is written and _lastLoc stays unchanged, so the same
        // point is retried on the next update.
        if (_userInfo.value != null) {
            val userRef = db.collection("users").document(_userInfo.value!!.uid)

            // The timestamp uses the device's default locale and time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // Update the user's lastLocation field in Firestore
            val locData =
                Location(latlng.latitude, latlng.longitude, sdf.format(java.util.Date()))

            userRef
                .update("lastLocation", locData)
                .addOnSuccessListener {
                    // _lastLoc moves only after a successful write, so a failed write is retried
                    // the next time a point arrives.
                    Log.d("Firebase", "LastLocation updated successfully")
                    // Update `_lastLoc` with the new latest location
                    _lastLoc.value = latlng
                }
                .addOnFailureListener { e ->
                    Log.e("Firebase", "Error updating lastLocation", e)
                }
        } else {
            Log.e("Firebase", "userInfo is null")
        }
    }

    /**
     * Compares two points in degrees; either coordinate moving beyond the tolerance counts.
     * Example: a latitude change of 0.0005 and a longitude change of 0.002 returns true because
     * 0.002 > 0.001.
     */
    private fun areSignificantlyDifferent(
        lat1: Double,
        lng1: Double,
        lat2: Double,
        lng2: Double,
        tolerance: Double = 0.001
    ): Boolean {
        return abs(lat1 - lat2) > tolerance || abs(lng1 - lng2) > tolerance
    }

    /**
     * Wraps delay and ignores any exception it throws, so the caller always carries on to the
     * following steps.
     */
    private suspend fun sleep(time: Long) {
        try {
            delay(time)
        } catch (e: Exception) {
        }
    }

    /**
     * Stores a support request at assistenza/<uuid> with the sender's uid and the email from the
     * loaded profile, which may be null.
     */
    suspend fun sendAssistenzaMessage(argomento: String, messaggio: String) {
        _hasError.value = false
        _loading.value = true

        try {
            val uuid = UUID.randomUUID().toString()

            // currentUser!! throws when no one is signed in; the catch block then reports the
            // exception text.
            val data = hashMapOf(
                "id" to uuid,
                "uid" to (currentUser.value!!.uid),
                "date" to getDateTime(),
                "argomento" to argomento,
                "messaggio" to messaggio,
                "email" to userInfo.value?.email
            )

            Firebase.firestore
                .collection("assistenza")
                .document(uuid)
                .set(data)
                .await() // await for response

            _snackbarMessage.value =
                "Messaggio inviato"

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage ?: e.toString()
            _snackbarMessage.value = e.localizedMessage ?: e.toString()

            _loading.value = false
        }
    }

    /**
     * Updates the contact fields of the user's own facility in Firestore and mirrors them into the
     * local struttura copy so the screen updates without a reload.
     */
    suspend fun updateStrutturaProfile(
        telefono: String,
        sitoweb: String,
        instagram: String,
        facebook: String,
        youtube: String,
        linkedin: String
    ) {
        _hasError.value = false
        _loading.value = true

        try {
            val data = mapOf(
                "telefono" to telefono,
                "sitoweb" to sitoweb,
                "instagram" to instagram,
                "facebook" to facebook,
                "youtube" to youtube,
                "linkedin" to linkedin
            )

            // struttura!! throws when the user has no facility loaded; the catch block reports it.
            Firebase.firestore
                .collection("strutture")
                .document(struttura.value!!.id)
                .update(data)
                .await() // await for response

            // copy changes only these six fields and keeps the rest of the loaded facility;
            // strutture still holds the old values until getStrutture runs again.
            _struttura.value = _struttura.value?.copy(
                telefono = telefono, sitoweb = sitoweb, instagram = instagram,
                facebook = facebook, youtube = youtube, linkedin = linkedin
            )

            _snackbarMessage.value =
                "Dati aggiornati"

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage ?: e.toString()
            _snackbarMessage.value = e.localizedMessage ?: e.toString()

            _loading.value = false
        }
    }

    /**
     * Writes name, surname, email and uid into the user document and then re-reads it to refresh
     * userInfo; the FirebaseAuth sign-in email is not changed here.
     */
    suspend fun updateProfile(name: String, surname: String, email: String, uid: String) {
        _hasError.value = false
        _loading.value = true

        try {
            val data = mapOf(
                "name" to name,
                "surname" to surname,
                "email" to email,
                "uid" to uid
            )

            Firebase.firestore
                .collection("users")
                .document(currentUser.value!!.uid)
                .update(data)
                .await() // await for response

            // Re-reads the document rather than patching userInfo locally, so fields not written
            // here, such as tokens, also come back fresh.
            val docRef = Firebase.firestore
                .collection("users")
                .document(currentUser.value!!.uid)

            val docData = docRef.get().await()
            val user = UserInfoModel.fromMap(docData?.data)

            _userInfo.value = user

            _snackbarMessage.value =
                "Dati aggiornati"

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage ?: e.toString()
            _snackbarMessage.value = e.localizedMessage ?: e.toString()

            _loading.value = false
        }
    }

    suspend fun changePasswordUser(psw: String) {
        _hasError.value = false
        _loading.value = true

        try {
            val user = Firebase.auth.currentUser
            // Does nothing when no user is signed in; failures from updatePassword, such as the
            // demand for a recent sign-in, go to the catch block.
            user?.updatePassword(psw)?.await()

            _snackbarMessage.value = "Password cambiata"

            _loading.value = false
        } catch (e: Exception) {
            _hasError.value = true
            _errorMessage.value = e.localizedMessage as String
            _snackbarMessage.value = e.localizedMessage as String

            _loading.value = false
        }
    }

    /**
     * Sends FirebaseAuth's password reset email to the given address and reports the address in
     * the snackbar text.
     */
    suspend fun recuperaPassword(email: String) {
        _hasError.value = false
        _loading.value = true

        try {
            val auth = Firebase.auth
            // Sets the language FirebaseAuth uses for the emails it sends, so the reset email
            // comes in Italian.
            auth.setLanguageCode("it")
            auth.sendPasswordResetEmail(email).await()

            _snackbarMessage.value =
                "Abbiamo inviato una mail a ${email} con le istruzioni per il reset della password"

            _loading.value = false

        } catch (exception: Exception) {
            _hasError.value = true
            _errorMessage.value = exception.localizedMessage as String
            _snackbarMessage.value = exception.localizedMessage as String

            _loading.value = false
        }
    }
}

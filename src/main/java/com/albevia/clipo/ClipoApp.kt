/*
 * Initializes app-wide libraries, two preference stores and the theme when the process starts,
 * then prepares Firebase database references if a user id is available. The stores and theme live
 * in companion-object fields so other code can read them statically; those lateinit fields throw
 * if read before onCreate has assigned them.
 */
package com.albevia.clipo

import android.content.Context
import android.support.multidex.MultiDexApplication
import com.albevia.clipo.database.FirebaseClips
import com.albevia.clipo.database.FirebaseTags
import com.albevia.clipo.utils.Theme
import com.albevia.clipo.utils.ThemeUtils
import com.albevia.clipo.utils.firebaseReloadUser
import com.albevia.clipo.utils.firebaseUserId
import com.facebook.drawee.backends.pipeline.Fresco
import com.github.ajalt.reprint.core.Reprint
import com.github.albevia.starter.prefs.Store
import com.github.tamir7.contacts.Contacts
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

open class ClipoApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        Fresco.initialize(this)
        Contacts.initialize(this)
        store = Store.get(this)
        dictionaryStore = Store.get(this, "dictionary")
        clipoTheme = ThemeUtils.appTheme.invoke(this)
        // FirebaseApp is initialized before setupFirebase runs, since that method uses Firebase.
        FirebaseApp.initializeApp(this)
        Reprint.initialize(this)
        setupFirebase(this)
    }

    private fun setupFirebase(context: Context) {
        try {
            // Without a user id the method returns early and no references are requested.
            val userId = firebaseUserId() ?: return
            FirebaseDatabase.getInstance()
            FirebaseClips.getReference(context, userId)
            FirebaseTags.getReference(context, userId)
            // Any exception during this setup is swallowed, so app start continues without
            // Firebase.
            firebaseReloadUser(this)
        } catch (ignored: Exception) {
        }
    }

    companion object {
        lateinit var store: Store
        lateinit var dictionaryStore: Store
        lateinit var clipoTheme: Theme
        /**
         * These start as null, so readers must handle null.
         */
        var firebaseClips: DatabaseReference? = null
        var firebaseTags: DatabaseReference? = null
    }
}

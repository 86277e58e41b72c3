/*
 * Tests sync between the local clip and tag tables and the Firebase tree under clips/<user> and
 * tags/<user>. Each test signs in through GoogleLoginActivity with logIn, which feeds a Google
 * sign-in result and returns the Firebase user id. remote() then reads a node by attaching a child
 * listener and idling. Signing out before and after each test keeps one test's user from reaching
 * the next. The cases are the first upload after accepting the data policy, live two-way sync,
 * logout, and erasing the cloud copy.
 */
package com.albevia.clipo.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.albevia.clipo.ClipoApp
import com.albevia.clipo.R
import com.albevia.clipo.database.Clip
import com.albevia.clipo.database.Tag
import com.albevia.clipo.fragments.ProAppSuggestionBottomSheet
import com.albevia.clipo.fragments.openSheet
import com.albevia.clipo.fragments.options.AccountOptionSheet
import com.albevia.clipo.idle
import com.albevia.clipo.tapInSheet
import com.albevia.clipo.utils.PrefKeys
import com.albevia.clipo.utils.isLoggedIn
import com.albevia.clipo.utils.logoutUser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {

  private val app = RuntimeEnvironment.getApplication()
  /**
   * Root of the same database instance the app writes to; the tests read and write it directly to
   * act as another device.
   */
  private val cloud = FirebaseDatabase.getInstance().reference

  // The Firebase stand-ins live as long as the test process: the application may have started
  // with the user of an earlier test.
  @Before
  fun signedOut() {
    logoutUser()
  }

  @After
  fun signOut() {
    FirebaseAuth.getInstance().signOut()
  }

  private fun save(text: String) = Clip.getEmptyClipItem().apply {
    clip = text
    save(app)
  }

  /** The values under tags/<user> or clips/<user>, as a listener hears them. */
  private fun <T> remote(node: String, userId: String, type: Class<T>): List<T> {
    val values = mutableListOf<T>()
    // Only onChildAdded collects values; Firebase calls it once for each existing child when the
    // listener attaches, so after idle the list holds the node's current values.
    cloud.child(node).child(userId).addChildEventListener(object : ChildEventListener {
      override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        values.add(snapshot.getValue(type))
      }
      override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
      override fun onChildRemoved(snapshot: DataSnapshot) {}
      override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
      override fun onCancelled(error: DatabaseError) {}
    })
    idle()
    return values.toList()
  }

  private fun remoteClips(userId: String) = remote("clips", userId, Clip::class.java).map { it.clip }

  /** GoogleLoginActivity's sign-in, with Google's answer for the id token; gives the user id. */
  private fun logIn(idToken: String, intent: Intent = Intent(app, GoogleLoginActivity::class.java)): String {
    val login = Robolectric.buildActivity(GoogleLoginActivity::class.java, intent).setup().get()
    login.findViewById<View>(R.id.sign_in_button).performClick()
    val signIn = shadowOf(login).nextStartedActivityForResult
    shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, googleSignInResult(idToken))
    idle()
    assertTrue(login.isFinishing)
    // The returned uid is the Firebase user's, and the tests use it as the key under clips and
    // tags.
    return FirebaseAuth.getInstance().currentUser!!.uid
  }

  private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

  @Test
  fun loginAfterThePolicyUploadsWhatMayBeBackedUp() {
    val tag = Tag.gen("Work", 0).apply { save(app) }
    save("backed up").apply {
      addTag(tag)
      save(app)
    }
    // disableBackupForNote keeps this clip on the device, so only "backed up" is expected
    // remotely.
    save("kept here").apply { disableBackupForNote(app) }

    val host = host()
    openSheet(host, ProAppSuggestionBottomSheet())
    idle()
    // Tapping continue_anyways starts DataPolicyActivity, and accepting there starts
    // GoogleLoginActivity; that exact intent is passed to logIn so the sign-in runs from it.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.continue_anyways).performClick()
    val policy = shadowOf(host).nextStartedActivity
    assertEquals(DataPolicyActivity::class.java.name, policy.component!!.className)
    val policyScreen = Robolectric.buildActivity(DataPolicyActivity::class.java, policy).setup().get()
    policyScreen.findViewById<View>(R.id.accept_policy).performClick()
    assertTrue(DataPolicyActivity.hasAcceptedThePolicy())
    val login = shadowOf(policyScreen).nextStartedActivity
    assertEquals(GoogleLoginActivity::class.java.name, login.component!!.className)

    val userId = logIn("login-token", login)
    assertTrue(isLoggedIn())
    // Signing in also stores the user id in preferences under FIREBASE_USER_ID.
    assertEquals(userId, ClipoApp.store.get(PrefKeys.FIREBASE_USER_ID.name, ""))
    assertEquals(listOf("backed up"), remoteClips(userId))
    assertEquals(listOf(tag.uuid), remote("tags", userId, Tag::class.java).map { it.uuid })
  }

  @Test
  fun whileSignedInSavesGoUpAndRemoteChangesComeDown() {
    val userId = logIn("sync-token")
    val clip = save("written here")
    // The upload happens after save returns, so the looper runs before the remote node is read.
    idle()
    assertEquals(listOf("written here"), remoteClips(userId))

    // Another device edits the clip, then removes it.
    clip.clip = "edited elsewhere"
    // Writing the whole clip at its uuid key acts as a remote edit; the app is expected to update
    // the local row and broadcast CLIP_CHANGED with the uuid under BroadcastHelper.CLIP_UUID.
    cloud.child("clips").child(userId).child(clip.uuid).setValue(clip)
    idle()
    assertEquals("edited elsewhere", Clip.db(app).getByUUID(clip.uuid).clip)
    val broadcast = shadowOf(app).broadcastIntents.last()
    assertEquals("com.albevia.clipo.CLIP_CHANGED", broadcast.action)
    assertEquals(clip.uuid, broadcast.getStringExtra(BroadcastHelper.CLIP_UUID))
    // Removing the remote child is expected to delete the local row too.
    cloud.child("clips").child(userId).child(clip.uuid).removeValue()
    idle()
    assertNull(Clip.db(app).getByUUID(clip.uuid))
  }

  @Test
  fun logoutStopsSyncing() {
    val userId = logIn("logout-token")
    openSheet(host(), AccountOptionSheet())
    tapInSheet(app.getString(R.string.logout_to_clipo))
    assertFalse(isLoggedIn())
    // The default "x" shows that the key holds an empty string, not that it is missing.
    assertEquals("", ClipoApp.store.get(PrefKeys.FIREBASE_USER_ID.name, "x"))
    assertNull(ClipoApp.firebaseClips)

    save("after logout")
    val remoteClip = Clip.getEmptyClipItem().apply { clip = "from elsewhere" }
    cloud.child("clips").child(userId).child(remoteClip.uuid).setValue(remoteClip)
    idle()
    // After logout each side keeps only its own clip: the remote write does not come down, and the
    // local save does not go up.
    assertEquals(listOf("from elsewhere"), remoteClips(userId))
    assertEquals(listOf("after logout"), Clip.db(app).all.map { it.clip })
  }

  @Test
  fun forgetMeEmptiesTheCloudAndKeepsTheLocalClips() {
    save("mine")
    Tag.gen("Mine", 0).save(app)
    val userId = logIn("forget-token")
    assertEquals(listOf("mine"), remoteClips(userId))

    val forget = Robolectric.buildActivity(ForgetMeActivity::class.java).setup().get()
    forget.findViewById<View>(R.id.forget_me).performClick()
    idle()
    // Forget-me empties both remote nodes and signs out, while the local clip and tag stay.
    assertEquals(listOf<String>(), remoteClips(userId))
    assertEquals(listOf<Tag>(), remote("tags", userId, Tag::class.java))
    assertEquals(listOf("mine"), Clip.db(app).all.map { it.clip })
    assertEquals(1, Tag.db(app).all.size)
    assertFalse(isLoggedIn())
  }
}

/*
 * Tests the add-profile screen against the stub backend. It covers choosing an avatar from a fake
 * gallery and checking the uploaded bytes, and filling the form to reach the interests screen. It
 * also checks the order of validation toasts and a screen opened without its profile extra. open
 * signs in a new user, reads the profile back through user() and passes it as the serialized
 * extra. It keeps the token, so later user() calls read the same account. The birth date is set
 * through three list dialogs by choose, and each choice is followed by idle().
 */
package com.melrolix.app.profile

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.codecrackn.utilty.Functions
import com.google.gson.Gson
import com.melrolix.app.AppTest
import com.melrolix.app.R
import com.melrolix.app.controllers.interest.InterestsActivity
import com.melrolix.app.controllers.profile.AddProfileActivity
import com.melrolix.app.model.data.ProfileData
import com.melrolix.app.utilty.Variables
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar

class AddProfileActivityTest : AppTest() {

    /** The gallery: one picked image whose MediaStore DATA column holds data (its file path, or null). */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores its arguments and returns one row holding only the DATA column, taken from the
         * companion's data. A null there leaves the screen without a file path.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(data)) }
        /**
         * Every uri opens the same picked file read-only, so the uploaded bytes can be compared
         * with it.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        /**
         * Both values are static and shared by all tests. pickFromGallery sets both before the
         * provider is registered. picked must be set before openFile runs, or lateinit throws.
         */
        companion object { lateinit var picked: File; var data: String? = null }
    }

    /**
     * Set by open and by the last test. user() reads the profile of this token's account.
     */
    private var token = ""

    /**
     * GETs the profile and returns its data.user object.
     */
    private fun user() = JSONObject(OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "v1/profile/user")
        .header("Authorization", "Bearer $token").build()).execute().body()!!.string()).getJSONObject("data").getJSONObject("user")

    /** Opened as the login screens open it: with the signed-in user's profile. */
    private fun open(): AddProfileActivity {
        token = signIn("8" + (100000000..999999999).random())
        val profile = Gson().fromJson(user().toString(), ProfileData::class.java)
        val intent = Intent(app, AddProfileActivity::class.java).putExtra(Variables.SERIALIZE_MODEL_KEY, profile)
        return Robolectric.buildActivity(AddProfileActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun AddProfileActivity.type(field: Int, text: String) = findViewById<EditText>(field).setText(text)
    private fun AddProfileActivity.tap(view: Int) = findViewById<View>(view).performClick()
    private fun AddProfileActivity.choose(button: Int, item: Int) {
        tap(button)
        // clickOnItem picks the dialog's list entry by index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        idle()
    }
    private fun AddProfileActivity.chooseBirthDate() {
        // Item 4 of the day list and item 2 of the month list give "5-March" in the stored dob.
        // The year item, current year minus 1990, gives 1990, so that list counts down from the
        // current year.
        choose(R.id.date_btn, 4)
        choose(R.id.month_btn, 2)
        choose(R.id.year_btn, Calendar.getInstance().get(Calendar.YEAR) - 1990)
    }

    /** Picks the gallery image, with or without its file path in the DATA column, and checks its upload. */
    private fun AddProfileActivity.pickFromGallery(withPath: Boolean) {
        // Copies a stub avatar, so the picked file holds real image bytes.
        Gallery.picked = File(app.cacheDir, "picked.png").apply { writeBytes(File("stubs/backend/media/avatar2.png").readBytes()) }
        Gallery.data = if (withPath) Gallery.picked.path else null
        // The authority gallery.test matches the uri handed back in the picker result below.
        Robolectric.setupContentProvider(Gallery::class.java, "gallery.test")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Item 1 of the picture dialog must start ACTION_PICK with request code 2.
        choose(R.id.add_profile_picture, 1)
        val pick = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK to 2, pick.intent.action to pick.requestCode)
        shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery.test/images/1")))
        val id = user().getString("id")
        // Waits for both the upload and the progress dialog closing, so the reply is handled
        // before the next step.
        waitFor("the avatar upload and its reply") { backend.uploadedFiles().containsKey("avatar/$id.jpg") && !Functions.dialog.isShowing }
        // The stored object must equal the picked PNG byte for byte, even though its key ends in
        // .jpg.
        assertArrayEquals(Gallery.picked.readBytes(), backend.uploadedFiles()["avatar/$id.jpg"])
    }

    @Test
    fun galleryAvatarUploadedThenProfileSentAndInterestsOpen() {
        val activity = open()
        activity.pickFromGallery(withPath = true)
        val id = user().getString("id")

        val handle = "cook" + (1000..9999).random()
        activity.type(R.id.full_name_TV, "Kiran Das")
        activity.type(R.id.user_name_TV, handle)
        activity.type(R.id.bio_TV, "Home cook")
        activity.chooseBirthDate()
        activity.tap(R.id.continue_btn)
        waitFor("the interests screen") { shadowOf(activity).peekNextStartedActivity()?.component != null }
        assertEquals(InterestsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val user = user()
        // dob is stored as day-MonthName-year, and avatar_url points under the backend's upload
        // path.
        assertEquals(listOf("Kiran Das", handle, "Home cook", "5-March-1990", backend.baseUrl() + "upload/avatar/$id.jpg"),
            listOf("name", "handler", "bio", "dob", "avatar_url").map { user.getString(it) })
    }

    @Test
    fun missingFieldsInOrderThenUserNamePatternThenATakenUserName() {
        val activity = open()
        fun continueToast(): String? {
            // Resetting first means a null result says this tap showed no toast.
            ShadowToast.reset()
            activity.tap(R.id.continue_btn)
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("Please enter name", continueToast())
        activity.type(R.id.full_name_TV, "Kiran Das")
        assertEquals("Please enter user name", continueToast())
        // A name with a space and "!" passes the empty check, so the next checks can run. Its
        // pattern is only judged once every field is filled.
        activity.type(R.id.user_name_TV, "kiran das!")
        assertEquals("Please select date", continueToast())
        activity.choose(R.id.date_btn, 4)
        assertEquals("Please select month", continueToast())
        activity.choose(R.id.month_btn, 2)
        assertEquals("Please select year", continueToast())
        activity.choose(R.id.year_btn, 0)
        assertEquals("Please enter bio", continueToast())
        activity.type(R.id.bio_TV, "Home cook")
        assertNull(continueToast())
        val error = activity.findViewById<TextView>(R.id.error_user_name)
        // The pattern error appears in error_user_name, not as a toast.
        assertEquals(View.VISIBLE to "* username cannot contain special character and spaces", error.visibility to error.text.toString())

        activity.type(R.id.user_name_TV, "asha")
        activity.tap(R.id.continue_btn)
        waitFor("the backend's answer") { ShadowToast.getTextOfLatestToast() == "User name already taken" }
        assertNull(shadowOf(activity).nextStartedActivity)
        // A taken name leaves the stored handler empty, so nothing of the form was saved.
        assertEquals("", user().getString("handler"))
    }

    @Test
    fun galleryImageWithoutAFilePathIsUploadedFromItsContent() {
        // With DATA null, the upload must come from the content itself. The assertions are inside
        // pickFromGallery.
        open().pickFromGallery(withPath = false)
    }

    @Test
    fun withoutTheProfileExtraTheProfileIsStillSent() {
        token = signIn("8" + (100000000..999999999).random())
        // Built with no intent, so the profile extra is absent. The form must still send the name.
        val activity = Robolectric.buildActivity(AddProfileActivity::class.java).setup().get().also { idle() }
        activity.type(R.id.full_name_TV, "Kiran Das")
        activity.type(R.id.user_name_TV, "kiran" + (1000..9999).random())
        activity.type(R.id.bio_TV, "Home cook")
        activity.chooseBirthDate()
        activity.tap(R.id.continue_btn)
        waitFor("the interests screen") { shadowOf(activity).peekNextStartedActivity()?.component != null }
        assertEquals(InterestsActivity::class.java.name to "Kiran Das", shadowOf(activity).nextStartedActivity.component!!.className to user().getString("name"))
    }
}

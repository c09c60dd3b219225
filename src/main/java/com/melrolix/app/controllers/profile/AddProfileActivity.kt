/*
 * Collects a user's name, username, bio, referral code, day-month-year birth date and an optional
 * photo, then submits them through ProfileViewModel and opens InterestsActivity. Text watchers
 * copy each field's text into this activity's fields, and list dialogs fill the date parts. A
 * camera or gallery photo is rotated by its EXIF orientation, scaled, JPEG-compressed and
 * previewed, and its local path is then sent to request an upload URL. When that URL arrives, the
 * observer starts the upload and keeps the URL without its query string, and submitting prefers
 * that URL over the avatar URL passed in the launching intent.
 */
package com.melrolix.app.controllers.profile

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.example.codecrackn.controllers.base.BaseActivity
import com.example.codecrackn.utilty.EditTextType
import com.example.codecrackn.utilty.Functions
import com.melrolix.app.R
import com.melrolix.app.controllers.interest.InterestsActivity
import com.melrolix.app.databinding.ActivityAddProfileBinding
import com.melrolix.app.model.data.ProfileData
import com.melrolix.app.model.requests.AvatarFilePath
import com.melrolix.app.model.requests.ProfileInfoSubmit
import com.melrolix.app.utilty.IntentType
import com.melrolix.app.utilty.Variables
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class AddProfileActivity : BaseActivity() {

    private var binding: ActivityAddProfileBinding? = null
    private var viewModel: ProfileViewModel? = null
    /**
     * Absolute path of the camera output file, set by createImageFile and read back when the
     * camera result (request code 1) arrives.
     */
    var imageFilePath: String? = null
    /**
     * Assigned in onActivityResult right before Save_Image reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var image_byte_array: ByteArray
    /**
     * Path named in the avatar URL request and later passed to uploadProfileImage: the camera file
     * for request code 1, or getPath's result for request code 2.
     */
    var upload_image_localPath: String? = null
    /**
     * The presigned URL cut at its first '?', for example "a/b.jpg?x=1" becomes "a/b.jpg"; it
     * stays null until an avatar URL response arrives.
     */
    var image_url: String? = null
    private var fullName: String? = null
    private var bio: String? = null
    private var userName: String? = null
    private var referralCode: String? = null
    /**
     * date, month and year hold the raw text of their fields and are joined with dashes in
     * UpdateProfile.
     */
    private var date: String? = null
    private var month: String? = null
    private var year: String? = null

    /**
     * Profile passed in the launching intent; it stays null when the extra is missing or of
     * another type, because the failed cast is caught below.
     */
    var profileData: ProfileData? = null

    override fun initViews(): Int {
        return R.layout.activity_add_profile
    }

    override fun bindDataWithView(viewDataBinding: ViewDataBinding) {

        // Activity-scoped ViewModel; initApiObserver dereferences it with !!, so this assignment
        // must have run before onCreate calls that method.
        viewModel = ViewModelProviders.of(this)[ProfileViewModel::class.java]

        binding = (viewDataBinding as ActivityAddProfileBinding)

        binding!!.profileAction = this

        try {
            // The cast throws when the extra is absent or not a ProfileData, and the catch below
            // swallows that, so the screen still opens without a preloaded avatar.
            profileData =
                intent.getSerializableExtra(Variables.SERIALIZE_MODEL_KEY) as ProfileData

            if (!profileData!!.avatar_url.isNullOrEmpty()) {
                Picasso.with(applicationContext).load(Uri.parse(profileData!!.avatar_url))
                    .into(binding!!.profileImage)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initApiObserver relies on viewModel, which bindDataWithView assigns, so setting the
        // content must come first.
        setContentView(this)
        initApiObserver()
    }

    fun initApiObserver() {
        // Second step of the photo upload: Save_Image asks for this response, and the handler
        // passes the local file and the full presigned URL to uploadProfileImage.
        viewModel!!.avatarUrlResponse.observe(this) { data ->
            if (data != null) {
                image_url = data.presigned_url.split('?').get(0)
                // upload_image_localPath is set in onActivityResult before Save_Image triggers
                // this response, so the !! holds on that path.
                viewModel!!.uploadProfileImage(upload_image_localPath!!, data.presigned_url)
            }
        }

        // Any non-null update response counts as success and opens InterestsActivity with
        // FINISH_ALL_PREVIOUS.
        viewModel!!.updateProfileResponse.observe(this) {
            if (it != null) {
                Functions.goToNextScreen(
                    this,
                    InterestsActivity::class.java,
                    null,
                    IntentType.FINISH_ALL_PREVIOUS
                )
            }
        }

        viewModel!!.loading.observe(this, Observer {
            // A null loading value would throw here; true shows the progress dialog and false
            // dismisses it.
            if (it!!) Functions.showDialog(this)
            else Functions.dismissDialog()
        })

        viewModel!!.error.observe(this, Observer {
            Functions.showToast(this, it)
        })
    }

    /**
     * Returns a watcher bound to one field type; on each change it stores the full text in the
     * matching field and then rechecks whether the button may be enabled.
     */
    fun textWatcher(editTextType: EditTextType): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                when (editTextType) {
                    EditTextType.FULLNAME -> fullName = charSequence.toString()
                    EditTextType.USERNAME -> {
                        userName = charSequence.toString()
                    }
                    EditTextType.BIO -> bio = charSequence.toString()
                    EditTextType.REFERRALCODE -> referralCode = charSequence.toString()
                    EditTextType.Date -> date = charSequence.toString()
                    EditTextType.Month -> month = charSequence.toString()
                    EditTextType.Year -> year = charSequence.toString()
                    else -> {}
                }
                // Only full name, username, bio, date, month and year are required here, so the
                // referral code never affects the button; the else branch changes only the tint,
                // and isValid still guards the click.
                if (!(TextUtils.isEmpty(fullName) || (TextUtils.isEmpty(userName)
                            || (TextUtils.isEmpty(bio) || TextUtils.isEmpty(date) || TextUtils.isEmpty(
                        month
                    ) || TextUtils.isEmpty(year))))
                ) {
                    binding!!.continueBtn.setBackgroundTintList(
                        ContextCompat.getColorStateList(
                            applicationContext,
                            R.color.button_clr
                        )
                    )
                    binding!!.continueBtn.isEnabled = true
                } else binding!!.continueBtn.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        applicationContext,
                        R.color.grey
                    )
                )
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        }
    }

    fun onClickListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            when (view.id) {
                R.id.close_btn -> Functions.goToNextScreen(
                    this,
                    InterestsActivity::class.java,
                    null,
                    IntentType.FINISH_ALL_PREVIOUS
                )
                // When permissions are missing, check_permissions requests them, and
                // onRequestPermissionsResult opens the picker once they are granted.
                R.id.add_profile_picture -> if (check_permissions()) selectImage()
                R.id.continue_btn -> {
                    if (isValid()) {
                        if (Functions.isNetworkConnected(this)) {
                            UpdateProfile()
                        } else {
                            Functions.showToast(this, "No Internet Connection!!")
                        }
                    }
                }
                // The codes 1, 2 and 3 select day, month or year, both in dateDialog and in
                // setSelectedDate.
                R.id.date_btn -> dateDialog(1)
                R.id.month_btn -> dateDialog(2)
                R.id.year_btn -> dateDialog(3)
                else -> {}
            }
        }
    }

    private fun UpdateProfile() {
        // isValid has already rejected empty parts, so this gives, for example, "5-March-1990",
        // with the month as the name shown in the dialog.
        val dob = "$date-$month-$year"
        val avatarUrl = profileData?.avatar_url

        // The !! calls hold because isValid ran first; a newly uploaded photo's URL wins over the
        // existing avatar URL, and a missing referral code is sent as an empty string.
        viewModel!!.UpdateProfileInfo(
            ProfileInfoSubmit(
                fullName!!,
                dob,
                bio!!,
                image_url ?: avatarUrl,
                userName!!,
                "",
                referralCode ?: ""
            )
        )
    }

    /**
     * Builds a single-choice list for one date part; the tapped entry's text is handed to
     * setSelectedDate with the same code.
     */
    fun dateDialog(value: Int) {
        val builder = AlertDialog.Builder(this)
        var values: Array<String> = arrayOf()
        if (value == 1) {
            //Date
            builder.setTitle("Choose Date")
            // Days 1 to 31 are offered for every month; no check against the chosen month or year
            // happens here.
            for (i in 1..31) {
                values = append(values, i.toString())
            }
        } else if (value == 2) {
            //Month
            builder.setTitle("Choose Month")
            for (i in 0..11) {
                val cal: Calendar = Calendar.getInstance()
                // The pattern takes the device's default locale, so month names come out in that
                // language, January through December for indices 0 to 11.
                val month_date = SimpleDateFormat("MMMM")
                // Day 1 first, so a day such as the 31st does not roll a shorter month over.
                cal.set(Calendar.DAY_OF_MONTH, 1)
                cal.set(Calendar.MONTH, i)

                values = append(values, month_date.format(cal.time))
            }
        } else if (value == 3) {
            //Year
            builder.setTitle("Choose Year")
            // Newest year first, ending with 1920 inclusive.
            for (i in Calendar.getInstance().get(Calendar.YEAR) downTo 1920) {
                values = append(values, i.toString())
            }
        }
        // which indexes the values array built above, so the label tapped is the string passed on.
        builder.setItems(values) { dialog: DialogInterface?, which: Int ->
            setSelectedDate(
                value,
                values[which]
            )
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Writes the chosen label into the text view matching the code; codes other than 1, 2 or 3
     * change nothing.
     */
    private fun setSelectedDate(value: Int, content: String) {
        if (value == 1) {
            binding!!.dateText.setText(content)
        } else if (value == 2) {
            binding!!.monthText.setText(content)
        } else if (value == 3) {
            binding!!.yearText.setText(content)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> append(arr: Array<T>, element: T): Array<T> {
        val size = arr.size
        val tempArray: Array<T?> = Arrays.copyOf(arr, size + 1)
        tempArray[arr.size] = element
        return tempArray as Array<T>
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure; the username rule is
     * checked last and reports through the inline error label rather than a toast.
     */
    fun isValid(): Boolean {
        return if (TextUtils.isEmpty(fullName)) {
            Functions.showToast(this, "Please enter name")
            false
        } else if (TextUtils.isEmpty(userName)) {
            Functions.showToast(this, "Please enter user name")
            false
        } else if (TextUtils.isEmpty(date)) {
            Functions.showToast(this, "Please select date")
            false
        } else if (TextUtils.isEmpty(month)) {
            Functions.showToast(this, "Please select month")
            false
        } else if (TextUtils.isEmpty(year)) {
            Functions.showToast(this, "Please select year")
            false
        } else if (TextUtils.isEmpty(bio)) {
            Functions.showToast(this, "Please enter bio")
            false
        } else if (!TextUtils.isEmpty(userName) && userName != null) {
            // Only ASCII letters and digits pass; "*" would accept an empty string, but emptiness
            // was already rejected above.
            if (!Pattern.compile("[a-zA-Z0-9]*").matcher(userName!!).matches()) {
                binding!!.errorUserName.text =
                    "* username cannot contain special character and spaces"
                binding!!.errorUserName.visibility = View.VISIBLE
                false
            } else true
        } else true
    }

    /**
     * The camera path ends in request code 1 and the gallery path in request code 2, which
     * onActivityResult uses to pick its branch.
     */
    private fun selectImage() {
        val options = arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Cancel")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        builder.setItems(options) { dialog: DialogInterface, item: Int ->
            if (options[item] == "Take Photo") {
                if (check_permissions()) {
                    openCameraIntent()
                }
            } else if (options[item] == "Choose from Gallery") {
                if (check_permissions()) {
                    val intent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    startActivityForResult(intent, 2)
                }
            } else if (options[item] == "Cancel") {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    private fun check_permissions(): Boolean {
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // Asks for all three permissions together; request code 2 here is the same value
        // onRequestPermissionsResult handles.
        if (!Functions.checkPermission(applicationContext, *permissions)) {
            requestPermissions(permissions, 2)
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Reopens the picker when the first permission in the array, read storage, is granted;
            // the other results are not inspected.
            2 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage()
            }
        }
    }

    private fun openCameraIntent() {
        val pictureIntent = Intent(
            MediaStore.ACTION_IMAGE_CAPTURE
        )
        // Without an app able to handle the capture intent, nothing happens and no feedback is
        // shown.
        if (pictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                // An IOException leaves photoFile null, so the camera is simply not launched.
                photoFile = createImageFile()
            } catch (ex: IOException) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws IllegalArgumentException.
                val photoURI: Uri = FileProvider.getUriForFile(
                    applicationContext,
                    packageName + ".fileprovider",
                    photoFile
                )
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(pictureIntent, 1)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        ).format(Date())
        val imageFileName = "IMG_" + timeStamp + "_"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts random characters between prefix and suffix, so two captures in
        // the same second still get distinct names; a null storageDir makes it fall back to the
        // default temp directory.
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        imageFilePath = image.absolutePath
        return image
    }

    /**
     * Reads the media DATA column for the picked URI; when that yields no path, the content is
     * streamed into a new temp file in cacheDir, so callers always get a readable file path.
     */
    fun getPath(uri: Uri?): String {
        var path: String? = null
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(uri!!, projection, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(projection[0])
                path = cursor.getString(columnIndex)
            }
            cursor.close()
        }
        // Without a file path in the media data column, the picked content is copied to a file.
        return if (!path.isNullOrEmpty()) path else File.createTempFile("IMG_", ".jpg", cacheDir).also { file ->
            file.outputStream().use { out -> contentResolver.openInputStream(uri)!!.use { it.copyTo(out) } }
        }.absolutePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {

            var bitmap: Bitmap?
            var exif: ExifInterface
            var orientation: Int
            // The same steps apply to both sources: rotate by EXIF, shrink, compress to JPEG
            // quality 20, preview, then request an upload URL.
            if (requestCode == 1) {
                val matrix = Matrix()
                try {
                    exif = ExifInterface(imageFilePath!!)
                    orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                    // Only the three rotation tags change the matrix; flipped or transposed
                    // orientations are left unrotated.
                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val imgFile = File(imageFilePath)
                val fileUri = Uri.fromFile(imgFile)
                val input = try {
                    //Setting the URI so we can read the Bitmap from the path
                    contentResolver.openInputStream(fileUri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    null
                }


                bitmap = input.use { BitmapFactory.decodeStream(it) }
                // Applying the matrix rotates the pixels, so a 90 or 270 degree turn swaps width
                // and height.
                bitmap = Bitmap.createBitmap(
                    bitmap!!,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
                // Camera images shrink to 70 percent on each side, for example 4000x3000 to
                // 2800x2100.
                bitmap = Bitmap.createScaledBitmap(
                    bitmap!!, (bitmap.width * 0.7).toInt(),
                    (bitmap.height * 0.7).toInt(), true
                )

                val blob = ByteArrayOutputStream()
                bitmap!!.compress(
                    Bitmap.CompressFormat.JPEG,
                    20 /* Ignored for PNGs */,
                    blob
                )

                // The compressed bytes feed only the preview in Save_Image; the upload request
                // names the file at imageFilePath.
                image_byte_array = blob.toByteArray()
                upload_image_localPath = imageFilePath
                Save_Image()
            } else if (requestCode == 2) {
                //data.getData returns the content URI for the selected Image
                val selectedImage: Uri = data!!.data!!
                val input = try {
                    //Setting the URI so we can read the Bitmap from the path
                    contentResolver.openInputStream(selectedImage)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    null
                }
                bitmap = input.use { BitmapFactory.decodeStream(it) }

                // Resolving a path here gives ExifInterface and the upload a real file, even when
                // the gallery returns only a content URI.
                val imagePath = getPath(selectedImage)
                // getPath returns the picked file's path, or that of a copy of its content.
                upload_image_localPath = imagePath
                val matrix = Matrix()
                // Below Android N the matrix stays unrotated, so gallery images are used in their
                // stored orientation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        exif = ExifInterface(imagePath)
                        orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                        when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                bitmap = Bitmap.createBitmap(
                    bitmap!!,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
                // Gallery images shrink to half on each side, for example 3000x2000 to 1500x1000.
                bitmap = Bitmap.createScaledBitmap(
                    bitmap!!, (bitmap.width * 0.5).toInt(),
                    (bitmap.height * 0.5).toInt(), true
                )
                val blob = ByteArrayOutputStream()
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 20, blob)
                image_byte_array = blob.toByteArray()
                Save_Image()
            }
        }
    }

    /**
     * Decodes the compressed bytes, stretches them to the image view's current size without
     * filtering, and then starts the avatar URL request whose response the observer in
     * initApiObserver turns into the upload.
     */
    fun Save_Image() {
        val bitmap = BitmapFactory.decodeByteArray(
            image_byte_array, 0,
            image_byte_array.size
        )
        val imgView = findViewById<ImageView>(R.id.profile_image)
        imgView.setImageBitmap(
            Bitmap.createScaledBitmap(
                bitmap, imgView.width,
                imgView.height, false
            )
        )

        viewModel!!.getAvatarUrlResponse(AvatarFilePath(upload_image_localPath!!))
    }
}

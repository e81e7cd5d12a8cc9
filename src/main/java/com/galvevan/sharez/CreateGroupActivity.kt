/*
 * Lets a signed-in user name a new group and choose its logo, then posts both to the server as a
 * multipart form. A click opens the system's image chooser. The chooser's result leaves the
 * image's bytes and type in fields, and the register click reads them back, so a pick has to
 * happen before a send. The server's answer goes through ServerAnswer, which hides the progress
 * bar and, on success, replaces this screen with the group list.
 */
package com.galvevan.sharez

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.ServerAnswer
import com.galvevan.sharez.databinding.ActivityCreateGroupBinding
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Creates a group from a name and a logo picked with the system's picker. The group list decodes
 * every group's logo, so nothing is sent until a logo is picked.
 */
class CreateGroupActivity : AppCompatActivity() {

    /**
     * One client serves every request this screen sends.
     */
    private val client = OkHttpClient()
    private lateinit var binding: ActivityCreateGroupBinding
    /**
     * Set only by a successful pick. While it is null, the register button only shows a toast.
     */
    private var logo: ByteArray? = null
    /**
     * The content type that the resolver reports for the pick. It may stay null.
     */
    private var logoType: String? = null

    /**
     * Ties the chooser started on click to its result. A result that arrives with any other code
     * is ignored.
     */
    private var CODE_REQUEST = 120

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.selectGroupImage.setOnClickListener {
            val intent = Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT)
            startActivityForResult(Intent.createChooser(intent, getString(R.string.action_select_image)), CODE_REQUEST)
        }
        binding.registerButton.setOnClickListener {
            createGroup(binding.createGrupName.text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (requestCode == CODE_REQUEST && resultCode == RESULT_OK && uri != null) {
            // The whole image is read into memory, because the same bytes are both previewed and
            // sent as the form's logo part.
            val bytes = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            logo = bytes
            logoType = contentResolver.getType(uri)
            binding.imageViewRowCreateGroup.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun createGroup(name: String) {
        // A local copy lets the null check hold for the rest of the method.
        val bytes = logo
        if (bytes == null) {
            Toast.makeText(this, R.string.select_logo_first, Toast.LENGTH_LONG).show()
            return
        }
        binding.progressBarCreateGroup.visibility = View.VISIBLE
        // With no stored token, the TOKEN header is sent empty.
        val token = getSharedPreferences(Constants.STORE_LOGIN_DATA, MODE_PRIVATE).getString("token", "")
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("name", name)
            .addFormDataPart("logo", "logo", RequestBody.create(MediaType.parse(logoType ?: "image/*"), bytes))
            .build()
        val request = Request.Builder()
            .url(Constants.CREATE_GROUP_URL)
            .post(requestBody)
            .header("TOKEN", token)
            .build()
        // On success the group list opens and this screen finishes, so going back does not return
        // to the form.
        client.newCall(request).enqueue(ServerAnswer(this, binding.progressBarCreateGroup) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        })
    }
}

/*
 * Shows one group's message thread and, for group admins, lets them post text with an optional
 * file attachment. The group arrives as a serializable intent extra, and onCreate loads its
 * messages with getGroupInfo, which fetches a JSON list over OkHttp and puts a new MessageAdapter
 * into the RecyclerView on the UI thread. Attaching a file goes through a system picker:
 * onActivityResult copies the picked content into the cache directory and stores it in fileAttach,
 * which sendMessage then uploads as a multipart part. Any completed send clears the input and
 * fileAttach and reloads the list. Every request reads the login token from shared preferences and
 * sends it as a TOKEN header.
 */
package com.galvevan.sharez

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.model.Group
import com.galvevan.sharez.data.model.Message
import com.galvevan.sharez.presenter.MessageAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.net.URLConnection

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class DetailActivity : AppCompatActivity() {
    /**
     * One client is shared by every request this screen makes.
     */
    private val client = OkHttpClient()
    private var buttonAttach: Button? = null
    private var buttonSend: Button? = null
    private var context: Context? = null
    private var messageInput: EditText? = null
    private var group: Group? = null

    var messageAdapter: MessageAdapter? = null
    var recyclerView: RecyclerView? = null
    /**
     * Set only by onActivityResult when the copied file is non-empty, read when the send button is
     * clicked, and reset to null once a send gets a response, so each attachment goes out with at
     * most one message.
     */
    var fileAttach: File? = null
    var filePath: String? = null
    var progressBar: ProgressBar? = null

    /**
     * Request code that ties the picker started in openDocumentsFinder to its result in
     * onActivityResult.
     */
    private var CODE_REQUEST = 110

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        this.context = applicationContext
        progressBar = findViewById(R.id.progress_bar_detail)

        // Default empty group, replaced by the intent extra when one is present.
        group = Group()
        recyclerView = findViewById(R.id.recycler_gchat)
        if (intent.hasExtra("group")) {
            group = intent.extras!!.getSerializable("group") as Group?
        } else {
            this.finish()
        }

        title = group?.name

        // The load starts before the layout manager is set; the adapter is only attached later,
        // from the network callback on the UI thread.
        getGroupInfo(group?._id)

        recyclerView!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        buttonAttach = findViewById(R.id.button_gchat_attach_file)
        buttonSend = findViewById(R.id.button_gchat_send)
        messageInput = findViewById(R.id.edit_gchat_message)

        // Admin status decides the whole input bar: admins get attach and send handlers, while
        // others have the bar hidden and can only read.
        if (group!!.is_admin()) {
            buttonAttach?.setOnClickListener {
                openDocumentsFinder()
            }

            buttonSend?.setOnClickListener {
                // Sends the typed text together with whatever fileAttach holds at click time.
                sendMessage(
                    group?._id,
                    messageInput?.text.toString(),
                    fileAttach
                )
            }
        } else {
            buttonAttach?.visibility = View.GONE
            buttonSend?.visibility = View.GONE
            messageInput?.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Uses the same is_admin check as the input bar to choose between the two menu resources.
        if (group!!.is_admin()) {
            menuInflater.inflate(R.menu.menu_detail_admin, menu)
        } else {
            menuInflater.inflate(R.menu.menu_detail, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this.finish()
            R.id.action_view_users -> {
                val intent = Intent(this, UsersActivity::class.java)
                intent.putExtra("groupID", group?._id)
                startActivity(intent)
            }
            R.id.action_view_qr -> {
                // The QR link is the QR base URL followed by the group id, handed to whatever app
                // handles ACTION_VIEW.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(Constants.QR_CODE_BASE + group?._id))
                startActivity(intent)
            }
            R.id.action_copy_groupId -> {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("text", group?._id)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this, "Text copied to clipboard", Toast.LENGTH_LONG).show()
            }
            R.id.action_leave_group -> leaveGroup(group?._id);
            else -> return super.onOptionsItemSelected(item)
        }

        // Handled items return true so the event is not passed on to the superclass.
        return true
    }

    /**
     * Fetches the group's messages and replaces the list adapter; sendMessage also calls it after
     * a send so the new message shows up.
     */
    private fun getGroupInfo(groupId: String?) {
        progressBar!!.isIndeterminate = true

        val sharedPreference = getSharedPreferences(Constants.STORE_LOGIN_DATA, Context.MODE_PRIVATE)
        val token = sharedPreference?.getString("token", "")

        val request = Request.Builder()
            .url(Constants.GET_GROUP_DETAIL_URL + groupId)
            .header("TOKEN", token)
            .build()

        // OkHttp callbacks run off the main thread, so every view change here goes through
        // runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                println("ERROR")
                runOnUiThread { progressBar!!.visibility = View.GONE }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read once, before the status check, so the server's text can be
                // shown as the error toast.
                val strRet = response.body()?.string()
                if (!response.isSuccessful) {
                    runOnUiThread {
                        Toast.makeText(this@DetailActivity, strRet, Toast.LENGTH_LONG).show()
                        progressBar!!.visibility = View.GONE
                    }
                    return
                }
                // TypeToken keeps the generic list type that Gson needs to build Message objects
                // from a JSON array.
                val messageListType: Type = object : TypeToken<ArrayList<Message?>?>() {}.type
                val messageList: ArrayList<Message> =
                    Gson().fromJson(strRet, messageListType)

                this@DetailActivity.runOnUiThread {
                    // Each load builds a fresh adapter rather than updating the old one.
                    messageAdapter = MessageAdapter(messageList)
                    recyclerView!!.adapter = messageAdapter

                    progressBar!!.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Posts a multipart form with the text and an optional file to the send URL for this group.
     */
    private fun sendMessage(groupId: String?, text: String, file: File?) {
        progressBar!!.isIndeterminate = true

        val sharedPreference = getSharedPreferences(Constants.STORE_LOGIN_DATA, Context.MODE_PRIVATE)
        val token = sharedPreference?.getString("token", "")

        var requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("text", text)
            .apply {
                // The document part is added only when a file is attached; its type is guessed
                // from the file name, e.g. photo.png gives image/png, and an unrecognised name
                // falls back to application/octet-stream.
                if (file != null) addFormDataPart(
                    "document",
                    file.toString(),
                    RequestBody.create(
                        MediaType.parse(
                            URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
                        ), file
                    )
                )
            }
            .build()

        val request = Request.Builder()
            .url(Constants.SEND_MESSAGE + groupId)
            .method("POST", requestBody)
            .header("TOKEN", token)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                println("ERROR")
                runOnUiThread { progressBar!!.visibility = View.GONE }
            }

            override fun onResponse(call: Call, response: Response) {
                // The response is closed unread, so any completed response, whatever its status,
                // clears the input, drops the attachment and reloads the list.
                response.close()
                runOnUiThread {
                    messageInput?.setText("");
                    fileAttach = null
                    getGroupInfo(groupId)
                }
            }
        })
    }

    private fun openDocumentsFinder() {
        val intent = Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(Intent.createChooser(intent, "Select a file"), CODE_REQUEST)
    }

    /**
     * Prefers the provider's DISPLAY_NAME for content URIs and otherwise keeps the part of the URI
     * path after the last slash, e.g. /docs/a.txt gives a.txt, while a path with no slash is
     * returned whole. The uri must be non-null.
     */
    fun getFileName(uri: Uri?): String? {
        var result: String? = null
        if (uri!!.scheme == "content") {
            val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
            // use closes the cursor even when the query returns null or reading throws.
            cursor.use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result!!.substring(cut + 1)
            }
        }
        return result
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CODE_REQUEST && resultCode == RESULT_OK) {
            val uri = data?.data
            var fileName = getFileName(uri)
            // Wrapping the name in File(...).name keeps only its last segment, so the copy always
            // lands directly in cacheDir, and a file already there under the same name is
            // overwritten.
            val file: File = File(cacheDir, File(fileName).name)

            val maxBufferSize = 1 * 1024 * 1024
            try {
                val inputStream: InputStream? = contentResolver.openInputStream(uri!!)
                // create similar sized byte array
                val available = inputStream!!.available()
                // The buffer is the stream's available() estimate capped at 1 MiB, or 1 MiB when
                // the estimate is 0; e.g. 300000 available bytes gives a 300000-byte buffer, and
                // 5000000 gives 1048576.
                val bufferSize: Int = if (available > 0) Math.min(available, maxBufferSize) else maxBufferSize
                val buffers = ByteArray(bufferSize)
                val outputStream = FileOutputStream(file)
                var read :Int
                // Copies until read returns -1, and each write uses only the bytes filled on that
                // pass.
                while (inputStream.read(buffers).also { read = it } != -1) {
                    outputStream.write(buffers, 0, read)
                }
                inputStream.close()
                outputStream.close()

                // An empty copy is not attached, so any earlier attachment stays in place.
                if (file.length() > 0) {
                    fileAttach = file
                    filePath = file.path
                }
            } catch (e: FileNotFoundException) {
                // Failures are only logged, and fileAttach keeps its previous value.
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Posts an empty JSON object to the leave URL, which is the group id followed by /1, and opens
     * MainActivity on any response, whatever its status; a network failure is only logged.
     */
    private fun leaveGroup(groupId: String?) {
        val sharedPreference = getSharedPreferences(Constants.STORE_LOGIN_DATA, Context.MODE_PRIVATE)
        val token = sharedPreference?.getString("token", "")
        val userJson = "{}"
        val requestBody = RequestBody.create(Constants.JSONMediaType, userJson)

        val request = Request.Builder()
            .url(Constants.LEAVE_GROUP + groupId + "/1")
            .post(requestBody)
            .header("TOKEN", token)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                println("ERROR")
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
                startActivity(Intent(baseContext, MainActivity::class.java))
            }
        })
    }
}

/*
 * Lists the members of one group, whose id comes from the "groupID" extra of the launching intent.
 * The list is fetched with the stored login token, parsed from JSON into LoggedInUser objects, and
 * handed to a UserAdapter along with the group id and this activity. Network callbacks run on
 * OkHttp's thread, and view changes are posted with runOnUiThread.
 */
package com.galvevan.sharez

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.model.LoggedInUser
import com.galvevan.sharez.presenter.UserAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class UsersActivity : AppCompatActivity() {

    private val client = OkHttpClient()

    var recyclerView : RecyclerView? = null
    var userAdapter: UserAdapter? = null

    var progressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_users)

        val extras = intent.extras
        // This is null when the extra is absent, and it is passed on unchanged.
        val id = extras?.getString("groupID")

        recyclerView = findViewById(R.id.recycler_view_users)
        progressBar = findViewById(R.id.progress_bar_users)
        recyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        getUsersList(id)
    }

    fun getUsersList(groupId: String?) {
        // Each path through the callbacks hides this spinner.
        progressBar!!.isIndeterminate = true
        // Retrieve the token
        val sharedPreferences = getSharedPreferences(Constants.STORE_LOGIN_DATA, MODE_PRIVATE)
        val token = sharedPreferences?.getString("token", "")

        // Kotlin string concatenation turns a null groupId into the text "null" in the URL.
        val request = Request.Builder().url(Constants.GET_USERS_GROUP + groupId)
            .header("TOKEN", token)
            .build()
        client.newCall(request).enqueue(object : Callback {
            // On failure only the spinner is hidden, and no message is shown.
            override fun onFailure(call: Call, e: IOException) {
                println("ERROR")
                // Views may only be touched on the UI thread
                runOnUiThread {
                    progressBar!!.visibility = View.GONE
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // Gson needs the TypeToken to know the list holds LoggedInUser, since generic
                // types are erased.
                val targetType = object : TypeToken<ArrayList<LoggedInUser>>() {}.type
                val gson = Gson()
                val strRet = response.body()?.string()
                // Any non-2xx reply shows its body text, and parsing is skipped by the early
                // return.
                if (!response.isSuccessful) {
                    runOnUiThread {
                        Toast.makeText(this@UsersActivity, strRet, Toast.LENGTH_LONG).show()
                        progressBar!!.visibility = View.GONE
                    }
                    return
                }
                // This runs only for successful replies, parsing the JSON array into users.
                val userList = gson.fromJson<ArrayList<LoggedInUser>>(strRet, targetType)
                runOnUiThread(object: Runnable {
                    override fun run() {
                        progressBar!!.visibility = View.GONE
                        // Initialize UserAdapter with this list and set it to recyclerview
                        userAdapter = UserAdapter(userList, groupId!!, this@UsersActivity)
                        recyclerView!!.adapter = userAdapter
                    }
                })
            }
        })
    }


}

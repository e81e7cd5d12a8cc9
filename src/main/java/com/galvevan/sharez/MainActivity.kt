/*
 * Shows the signed-in user's groups in a vertical list fetched from the server with the stored
 * login token. The floating button opens CreateGroupActivity, and the menu offers logout and
 * JoinGroupActivity. The fetch runs on an OkHttp background thread, so every view change is posted
 * back with runOnUiThread. If a reply contains the not-logged-in message, logout clears the stored
 * token and displayName and replaces this screen with the login screen.
 */
package com.galvevan.sharez

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.model.Group
import com.galvevan.sharez.presenter.GroupAdapter
import com.galvevan.sharez.ui.login.LoginActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MainActivity : AppCompatActivity() {

    /**
     * One client per activity, reused for every request this screen sends.
     */
    private val client = OkHttpClient()
    private var groupList = ArrayList<Group>()

    var recyclerView : RecyclerView? = null
    var groupAdapter: GroupAdapter? = null
    var progressBar: ProgressBar? = null
    private var joinGroupActivityBtn: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        recyclerView = findViewById(R.id.recycler_view)
        progressBar = findViewById(R.id.progress_bar)
        // Vertical and not reversed, so the first group in the server reply is drawn at the top.
        recyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(this@MainActivity, CreateGroupActivity::class.java))
            }

        })

        // The list is loaded only here, so it shows the server's state when the activity was
        // created.
        getGroupsList()
    }

    private fun getGroupsList() {
        // The spinner stays until a callback hides it, or until logout leaves the screen.
        progressBar!!.isIndeterminate = true
        // Retrieve the token
        val sharedPreferences = getSharedPreferences(Constants.STORE_LOGIN_DATA, MODE_PRIVATE)
        // Reads the same preferences file and key that logout removes.
        val token = sharedPreferences?.getString("token", "")

        // The token goes in a custom TOKEN header rather than the URL.
        val request = Request.Builder().url(Constants.GET_GROUPS_URL)
                .header("TOKEN", token)
                .build()
        // enqueue returns at once, and the callbacks run on OkHttp's worker thread, not the UI
        // thread.
        client.newCall(request).enqueue(object : Callback {
            // On a network failure only the spinner is hidden, and the list stays empty.
            override fun onFailure(call: Call, e: IOException) {
                println("ERROR")
                runOnUiThread(object: Runnable {
                    override fun run() {
                        progressBar!!.visibility = View.GONE
                    }
                })
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // Gson needs the TypeToken to recover the element type List<Group>, which is
                // otherwise erased at runtime.
                val targetType = object : TypeToken<List<Group>>() {}.type
                // The body can be read only once, so its text is kept for every branch below.
                val strRet = response.body()?.string()
                // This check comes before the status check, so the login message triggers logout
                // whatever the HTTP status.
                if (strRet!!.contains("Must be loged-in")) {
                    logout()
                } else if (!response.isSuccessful) {
                    runOnUiThread(object: Runnable {
                        override fun run() {
                            Toast.makeText(this@MainActivity, strRet, Toast.LENGTH_LONG).show()
                            progressBar!!.visibility = View.GONE
                        }
                    })
                } else {
                    val gson = Gson()
                    // Parses the JSON array from the reply into the list given to the new adapter.
                    val groupList = gson.fromJson<ArrayList<Group>>(strRet, targetType)
                    runOnUiThread(object: Runnable {
                        override fun run() {
                            // Initialize GroupAdapter with this list and set it to recyclerview
                            groupAdapter = GroupAdapter(groupList)
                            recyclerView!!.adapter = groupAdapter
                            progressBar!!.visibility = View.GONE
                        }
                    })
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_logout -> {
                logout()
                return true
            }
            R.id.join_group_activity -> {
                startActivity(Intent(this, JoinGroupActivity::class.java))
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Clears both stored login values. apply writes them in the background, and the in-memory
     * preferences change at once, so the next read of "token" finds nothing.
     */
    fun logout() {
        // Remove the token
        val sharedPreferences = getSharedPreferences(Constants.STORE_LOGIN_DATA, MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.remove("token")
        editor.remove("displayName")
        editor.apply()
        // Redirect to the login page
        val intent = Intent(this, LoginActivity::class.java)
        // finish removes this screen from the back stack, so Back from the login screen does not
        // return here. The activity can still start the intent afterwards.
        finish()
        startActivity(intent)
    }
}

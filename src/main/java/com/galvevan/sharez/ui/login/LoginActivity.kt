/*
 * Signs a user in against the server and keeps what comes back in shared preferences for the other
 * screens. onCreate looks up the views once. login sends the two fields as JSON, and ServerAnswer
 * hides the spinner and runs the success step on the UI thread.
 */
package com.galvevan.sharez.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.galvevan.sharez.MainActivity
import com.galvevan.sharez.R
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.ServerAnswer
import com.galvevan.sharez.data.model.LoggedInUser
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Signs in with an email and a password. The server's answer is stored as "token" and
 * "displayName" in STORE_LOGIN_DATA, and the groups open; a refusal shows the server's words.
 */
class LoginActivity : AppCompatActivity() {

    private val client = OkHttpClient()
    /**
     * These are found in onCreate, and login reads them only after that.
     */
    private var usernameText: EditText? = null
    private var passwordText: EditText? = null
    private var loading: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        usernameText = findViewById(R.id.username)
        passwordText = findViewById(R.id.password)
        loading = findViewById(R.id.loading)
        findViewById<Button>(R.id.login).setOnClickListener {
            login(usernameText?.text.toString(), passwordText?.text.toString())
        }
        findViewById<Button>(R.id.register).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }

    private fun login(email: String, password: String) {
        loading?.visibility = View.VISIBLE
        // The map becomes a JSON object with email and password keys.
        val userJson = Gson().toJson(mapOf("email" to email, "password" to password))
        val request = Request.Builder().url(Constants.LOGIN_URL)
            .post(RequestBody.create(Constants.JSONMediaType, userJson))
            .build()
        client.newCall(request).enqueue(ServerAnswer(this, loading) { strRet ->
            val user = Gson().fromJson(strRet, LoggedInUser::class.java)
            // Parses the body as LoggedInUser and stores its token and full_name. apply writes to
            // disk asynchronously, but later reads through the same preferences already see the
            // new values.
            getSharedPreferences(Constants.STORE_LOGIN_DATA, MODE_PRIVATE).edit()
                .putString("token", user.token)
                .putString("displayName", user.full_name)
                .apply()
            // Finishing keeps the sign-in screen out of the back stack once the groups open.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        })
    }
}

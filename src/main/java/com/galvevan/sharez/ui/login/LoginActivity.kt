package com.galvevan.sharez.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.galvevan.sharez.MainActivity
import com.galvevan.sharez.R
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.model.LoggedInUser
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import unnamed.UnsafeOkHttpClient

/**
 * Signs in with an email and a password. The server's answer is stored as "token" and
 * "displayName" in STORE_LOGIN_DATA, and the groups open; a refusal shows the server's words.
 */
class LoginActivity : AppCompatActivity() {

    private val client = UnsafeOkHttpClient.unsafeOkHttpClient.build()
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
        val userJson = Gson().toJson(mapOf("email" to email, "password" to password))
        val request = Request.Builder().url(Constants.LOGIN_URL)
            .post(RequestBody.create(Constants.JSONMediaType, userJson))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    loading?.visibility = View.GONE
                    Toast.makeText(this@LoginActivity, R.string.request_failed, Toast.LENGTH_LONG).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val strRet = response.body()?.string()
                runOnUiThread {
                    loading?.visibility = View.GONE
                    if (response.isSuccessful) {
                        val user = Gson().fromJson(strRet, LoggedInUser::class.java)
                        getSharedPreferences(Constants.STORE_LOGIN_DATA, MODE_PRIVATE).edit()
                            .putString("token", user.token)
                            .putString("displayName", user.full_name)
                            .apply()
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        finish()
                    } else {
                        Toast.makeText(this@LoginActivity, strRet, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }
}

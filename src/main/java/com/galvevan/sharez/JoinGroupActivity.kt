/*
 * Lets a user join a group either by typing its code, which is posted to the join endpoint, or by
 * opening ReadQrActivity to scan one. The join request carries the stored login token in a TOKEN
 * header and an empty JSON object as its body. A successful response opens MainActivity, an error
 * response shows the server's text as a toast, and a network failure is only logged.
 */
package com.galvevan.sharez

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.galvevan.sharez.data.Constants

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class JoinGroupActivity : AppCompatActivity() {
    private val client = OkHttpClient()
    private var groupCodeText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_group)

        groupCodeText = findViewById(R.id.group_code)
        findViewById<Button>(R.id.join_by_code)?.setOnClickListener {
            // The field's text is sent exactly as typed, with no trimming or empty check, and
            // becomes the last segment of the join URL.
            joinGroup(groupCodeText?.text.toString())
        }
        findViewById<Button>(R.id.scan_qr_button)?.setOnClickListener {
            startActivity(Intent(this, ReadQrActivity::class.java))
        }
    }

    private fun joinGroup(groupId: String?) {
        val sharedPreference = getSharedPreferences(Constants.STORE_LOGIN_DATA, Context.MODE_PRIVATE)
        val token = sharedPreference?.getString("token", "")
        val userJson = "{}"
        val requestBody = RequestBody.create(Constants.JSONMediaType, userJson)

        val request = Request.Builder()
            .url(Constants.JOIN_GROUP + groupId)
            .post(requestBody)
            .header("TOKEN", token)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                println("ERROR")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read before the status check so it can serve as the toast message.
                val strRet = response.body()?.string()
                if (response.isSuccessful) {
                    startActivity(Intent(baseContext, MainActivity::class.java))
                } else {
                    // Toasts must be shown on the UI thread, so the call is posted with
                    // runOnUiThread.
                    runOnUiThread { Toast.makeText(this@JoinGroupActivity, strRet, Toast.LENGTH_LONG).show() }
                }
            }
        })
    }
}

/*
 * Sends a new account's email, full name and password to the server once both password fields
 * agree.
 */
package com.galvevan.sharez.ui.login

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galvevan.sharez.R
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.ServerAnswer
import com.galvevan.sharez.databinding.ActivityRegisterBinding
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** Makes an account, then goes back to the sign-in screen. */
class RegisterActivity : AppCompatActivity() {

    private val client = OkHttpClient()
    private lateinit var binding: ActivityRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.registerButton.setOnClickListener { register() }
    }

    private fun register() {
        val password = binding.registerPassword.text.toString()
        // A mismatch marks the confirm field and returns before the spinner shows, so no request
        // is made.
        if (password != binding.registerConfirmPassword.text.toString()) {
            binding.registerConfirmPassword.error = getString(R.string.passwords_differ)
            return
        }
        binding.loadingRegister.visibility = View.VISIBLE
        // mapOf keeps insertion order, so the JSON keys come out as email, full_name, password.
        val userJson = Gson().toJson(mapOf(
            "email" to binding.registerUsername.text.toString(),
            "full_name" to binding.registerFullname.text.toString(),
            "password" to password
        ))
        val request = Request.Builder().url(Constants.REGISTER_URL)
            .post(RequestBody.create(Constants.JSONMediaType, userJson))
            .build()
        // Any 2xx answer just finishes this screen, which returns to whatever screen started it;
        // the body is ignored.
        client.newCall(request).enqueue(ServerAnswer(this, binding.loadingRegister) { finish() })
    }
}

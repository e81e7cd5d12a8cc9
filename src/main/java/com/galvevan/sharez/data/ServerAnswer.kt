/*
 * Adapts OkHttp's callback, which runs off the UI thread, to a screen's views and toasts.
 */
package com.galvevan.sharez.data

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.galvevan.sharez.R
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * A screen's answer to one request, on its UI thread: the progress view goes away, then onSuccess
 * gets the body, or a toast shows the server's words, or that the server could not be reached.
 */
class ServerAnswer(
    private val activity: Activity,
    private val progress: View?,
    private val onSuccess: (String?) -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        activity.runOnUiThread {
            progress?.visibility = View.GONE
            Toast.makeText(activity, R.string.request_failed, Toast.LENGTH_LONG).show()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read here, on the callback's thread, before anything is posted to the UI
        // thread. It may be null.
        val strRet = response.body()?.string()
        activity.runOnUiThread {
            progress?.visibility = View.GONE
            // isSuccessful covers codes 200 to 299, so a 201 also reaches onSuccess.
            if (response.isSuccessful) {
                onSuccess(strRet)
            } else {
                Toast.makeText(activity, strRet, Toast.LENGTH_LONG).show()
            }
        }
    }
}

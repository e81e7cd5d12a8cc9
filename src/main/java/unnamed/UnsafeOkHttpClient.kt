package unnamed

import okhttp3.OkHttpClient

object UnsafeOkHttpClient {
    /** A new builder whose clients check the server's certificate and host name as the platform does. */
    val unsafeOkHttpClient: OkHttpClient.Builder
        get() = OkHttpClient.Builder()
}

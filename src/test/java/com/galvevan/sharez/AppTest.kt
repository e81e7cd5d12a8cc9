/*
 * Base for the Robolectric tests. Each test gets a fresh MockWebServer whose address Constants
 * reads, plus helpers to queue answers and take recorded requests. Polling waits run the main
 * looper while network threads finish.
 */
package com.galvevan.sharez

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.data.model.Group
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests share: a local server that Constants points at, and waits on the main looper. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = MockWebServer()
    val app: Context get() = RuntimeEnvironment.getApplication()

    @Before fun startServer() {
        server.start()
        // Set after start, once the port is known. server.url("/") ends with a slash, so LOGIN_URL
        // becomes that address plus users/login.
        System.setProperty("sharez.server", server.url("/").toString())
    }

    @After fun stopServer() = server.shutdown()

    /**
     * Answers are served in queue order, one per request.
     */
    fun answer(body: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /**
     * Takes requests in arrival order, waiting up to 5 seconds for each one.
     */
    fun request(): RecordedRequest = server.takeRequest(5, TimeUnit.SECONDS) ?: throw AssertionError("no request")

    /**
     * commit writes before it returns, so a screen launched next already sees the token.
     */
    fun signIn() = app.getSharedPreferences(Constants.STORE_LOGIN_DATA, Context.MODE_PRIVATE).edit()
        .putString("token", "tok").putString("displayName", "Ann").commit()

    /**
     * Polls for up to 5000 ms. Each round advances the main looper by 20 ms so that posted UI work
     * runs, then sleeps 10 ms of real time so that network threads can progress.
     */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun nextScreen(activity: Activity): Intent {
        var next: Intent? = null
        // nextStartedActivity consumes the intent, so the intent is kept the moment one appears.
        waitUntil("a new screen") { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    inline fun <reified T : Activity> launch(intent: Intent = Intent(app, T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The rows that a RecyclerView shows once it has its items. */
    fun rows(list: RecyclerView, count: Int): List<View> {
        waitUntil("$count rows") { list.adapter?.itemCount == count }
        // Laying the list out at 1000 by 4000 makes it create views for the rows that fit.
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /**
     * Writes each byte as a number from 0 to 255, so byte -1 becomes 255.
     */
    fun buffer(bytes: ByteArray) = """{"type":"Buffer","data":[${bytes.joinToString(",") { (it.toInt() and 0xff).toString() }}]}"""

    fun group(id: String, name: String, admin: Boolean) = Group().apply { _id = id; this.name = name; this.admin = admin }

    fun openGroup(admin: Boolean): DetailActivity =
        launch(Intent(app, DetailActivity::class.java).putExtra("group", group("g1", "Team", admin)))
}

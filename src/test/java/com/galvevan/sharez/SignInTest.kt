package com.galvevan.sharez

import android.os.Looper
import com.galvevan.sharez.ui.login.LoginActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val server = MockWebServer()

    @Before fun setUp() { server.start(); System.setProperty("sharez.server", server.url("/").toString()) }
    @After fun tearDown() { server.shutdown() }

    @Test fun launcherWithoutTokenOpensSignIn() {
        server.enqueue(MockResponse().setResponseCode(401).setBody("Must be loged-in"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 5000
        while (shadowOf(main).nextStartedActivity.also { if (it != null) { assertEquals(LoginActivity::class.java.name, it.component!!.className); return } } == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        throw AssertionError("sign-in screen not opened")
    }
}

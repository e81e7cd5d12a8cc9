/*
 * Checks sign-in, registration and sign-out against the local server from AppTest. Each test
 * queues the server's answers first and drives the screens with clicks. It then inspects the
 * recorded request, the stored preferences, the toasts and the next started screen.
 */
package com.galvevan.sharez

import android.content.Context
import android.widget.Button
import android.widget.EditText
import com.galvevan.sharez.data.Constants
import com.galvevan.sharez.ui.login.LoginActivity
import com.galvevan.sharez.ui.login.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {
    /**
     * Fetched anew on each use, from the same file that the screens write.
     */
    private val prefs get() = app.getSharedPreferences(Constants.STORE_LOGIN_DATA, Context.MODE_PRIVATE)

    /**
     * Fills both fields and clicks sign-in. The caller must queue the answer first, because the
     * click sends the request at once.
     */
    private fun signInWith(password: String): LoginActivity {
        val login = launch<LoginActivity>()
        login.findViewById<EditText>(R.id.username).setText("ann@example.com")
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<Button>(R.id.login).performClick()
        return login
    }

    @Test fun launcherWithoutTokenOpensSignIn() {
        // Queued in case the group list is requested. The test expects a launch with no stored
        // token to go to sign-in.
        answer("Must be loged-in", 401)
        val main = launch<MainActivity>()
        assertEquals(LoginActivity::class.java.name, nextScreen(main).component!!.className)
    }

    @Test fun signInStoresTokenAndOpensGroups() {
        answer("""{"_id":"u1","email":"ann@example.com","token":"t1","full_name":"Ann Lee"}""")
        val login = signInWith("secret")
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
        val sent = request()
        assertEquals("/users/login", sent.path)
        // The password is looked for as a JSON pair in the raw body.
        assertTrue(sent.body.readUtf8().contains("\"password\":\"secret\""))
        // The answer's token and full_name must land under token and displayName.
        assertEquals("t1", prefs.getString("token", null))
        assertEquals("Ann Lee", prefs.getString("displayName", null))
    }

    @Test fun refusedSignInShowsServerWordsAndStoresNothing() {
        answer("Wrong email or password", 401)
        val login = signInWith("wrong")
        // Waits for the toast, because the answer arrives on another thread. After it, nothing is
        // stored and the screen neither moves on nor finishes.
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Wrong email or password" }
        assertNull(prefs.getString("token", null))
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test fun registerSendsAccountAndGoesBackToSignIn() {
        val login = launch<LoginActivity>()
        login.findViewById<Button>(R.id.register).performClick()
        val register = launch<RegisterActivity>(nextScreen(login))
        register.findViewById<EditText>(R.id.register_username).setText("bob@example.com")
        register.findViewById<EditText>(R.id.register_fullname).setText("Bob")
        register.findViewById<EditText>(R.id.register_password).setText("pw1")
        register.findViewById<EditText>(R.id.register_confirm_password).setText("pw2")
        register.findViewById<Button>(R.id.register_button).performClick()
        // With pw1 against pw2, the confirm field shows the error and no request reaches the
        // server.
        assertEquals(app.getString(R.string.passwords_differ), register.findViewById<EditText>(R.id.register_confirm_password).error)
        assertEquals(0, server.requestCount)

        register.findViewById<EditText>(R.id.register_confirm_password).setText("pw1")
        // A 201 counts as success, so the screen finishes.
        answer("""{"_id":"u2","email":"bob@example.com","full_name":"Bob"}""", 201)
        register.findViewById<Button>(R.id.register_button).performClick()
        waitUntil("back to sign-in") { register.isFinishing }
        val sent = request()
        assertEquals("/users/register", sent.path)
        // The JSON is compared exactly, so the order of its keys is part of what is checked.
        assertEquals("""{"email":"bob@example.com","full_name":"Bob","password":"pw1"}""", sent.body.readUtf8())
    }

    @Test fun logoutForgetsTokenAndOpensSignIn() {
        signIn()
        answer("[]")
        val main = launch<MainActivity>()
        // Drains the list request before the menu click.
        request()
        shadowOf(main).clickMenuItem(R.id.action_logout)
        assertEquals(LoginActivity::class.java.name, nextScreen(main).component!!.className)
        assertNull(prefs.getString("token", null))
        assertNull(prefs.getString("displayName", null))
    }
}

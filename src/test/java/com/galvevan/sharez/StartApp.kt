/*
 * Follows the app from its launcher screen through every activity it starts on its own, stopping
 * once no new screen has appeared for three seconds, and prints the last one. start holds the
 * current activity and the polling loop. launch turns each started intent into a fully set-up
 * activity, so every hop goes through the same path.
 */
package com.galvevan.sharez

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start of the app here, where Robolectric is the Android host: it launches the launcher
 * activity that the manifest names, lets the app talk to the server that Constants points at
 * (the stub server of stubs/), opens each screen that the app starts, and prints the one that
 * shows. ./start.sh runs it; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Each new screen resets this 3000 ms window. A chain of redirects keeps the run going,
        // while a screen that stays put ends it three seconds later.
        var quietUntil = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < quietUntil) {
            // Runs work posted to the main thread, such as replies handed back from background
            // calls, so the screen can react and start its next activity.
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                activity = launch(next)
                quietUntil = System.currentTimeMillis() + 3000
            }
            // The pause gives background threads real time between polls.
            Thread.sleep(50)
        }
        println("Screen: ${activity.javaClass.simpleName} (${activity.title})")
    }

    /**
     * The intent needs an explicit component. setup() takes the activity through create, start and
     * resume, so it is showing before the loop polls it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}

/*
 * Checks the manifest's launcher entry: the activity named by the package manager's launch intent
 * must be SplashActivity, and after 2.5 simulated seconds it must have started MainActivity and be
 * finishing.
 */
package com.solvoza.phonefaster

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The README's start command: does what a launcher does and watches the splash hand over.
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherStartsSplashWhichOpensMainAfterDelay() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test outright when the package declares no launch activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcherClass = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcherClass, launch).setup().get()
        assertTrue(splash is SplashActivity)

        // 2500 ms only bounds the splash delay from above; any shorter delay also passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}

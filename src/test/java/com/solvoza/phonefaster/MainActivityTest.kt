/*
 * Runs Robolectric tests that build a fresh MainActivity and drive it through taps, drawer items,
 * toolbar menu items and back presses. Each test then checks what was started, what toasts were
 * shown, or when the main looper's latest task is due. Taps reach views by resource name, and
 * started intents are read one at a time from the shadow's queue. Calls to System.exit are caught
 * by a temporary SecurityManager, and the drawer's close slide is run out on the looper's
 * simulated clock.
 */
package com.solvoza.phonefaster

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts from a newly set-up
     * activity.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The shadowed main looper lets tests move the simulated clock and read when the last posted
     * task is due.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    private val drawer = main.findViewById<DrawerLayout>(R.id.myDrawerLayout)

    /**
     * Resolves the id from its resource name so loops can build names like btn3; getIdentifier
     * gives 0 for an unknown name.
     */
    private fun click(name: String) = main.findViewById<View>(main.resources.getIdentifier(name, "id", main.packageName)).performClick()

    /**
     * Removes and returns the oldest started intent not yet read, or null when none is queued, so
     * each call uses up one start.
     */
    private fun started() = shadowOf(main).nextStartedActivity

    private fun assertStartedView(url: String) {
        val intent = started()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)
    }

    /** Tells whether [block] reached System.exit, which is stopped. */
    private fun exits(block: () -> Unit): Boolean {
        // Kept so the finally block can restore it even when block throws something other than
        // SecurityException.
        val old = System.getSecurityManager()
        var reached = false
        System.setSecurityManager(object : SecurityManager() {
            // Allowing every other permission check lets the rest of the test run while this
            // manager is installed.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                reached = true
                // Throwing stops the exit so the test JVM keeps running; the catch below swallows
                // it.
                throw SecurityException()
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(old)
        }
        return reached
    }

    /** Opens the drawer, runs [action] and lets the close slide run out. */
    private fun assertDrawerClosedBy(action: () -> Unit) {
        drawer.openDrawer(Gravity.START, false)
        action()
        // One simulated second gives the close animation time to finish; computeScroll then makes
        // the drawer apply its final position before the last idle.
        looper.idleFor(Duration.ofSeconds(1))
        drawer.computeScroll()
        looper.idle()
        assertFalse(drawer.isDrawerOpen(Gravity.START))
    }

    private fun selectDrawerItem(itemId: Int) = assertDrawerClosedBy {
        // Triggers the item as if it were tapped, which reaches the NavigationView's selection
        // listener.
        main.findViewById<NavigationView>(R.id.navigation_menu).menu.performIdentifierAction(itemId, 0)
    }

    @Test
    fun drawerItemsCloseTheDrawerAndOpenTheirPages() {
        selectDrawerItem(R.id.nav_home)
        // Home starts nothing, so the queue is still empty.
        assertEquals(null, started())
        selectDrawerItem(R.id.nav_more_app)
        assertStartedView("https://play.google.com/store/apps/developer?id=Example+Studio")
        selectDrawerItem(R.id.nav_rate)
        assertStartedView("market://details?id=com.solvoza.phonefaster")
        // From here, starting an intent that no known activity handles throws, so the second rate
        // selection covers the case where nothing handles the market link and must still close the
        // drawer without an error.
        shadowOf(main.application).checkActivities(true)
        selectDrawerItem(R.id.nav_rate)
    }

    @Test
    fun tipButtonsOpenTheirOwnTipScreens() {
        for (i in 1..11) {
            click("btn$i")
            val intent = started()
            assertEquals("com.solvoza.phonefaster.button_$i", intent.component!!.className)
            @Suppress("UNCHECKED_CAST")
            val tip = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            val tipId = tip.resources.getIdentifier("tip_$i", "string", tip.packageName)
            assertEquals(tip.getString(tipId), tip.findViewById<TextView>(R.id.text).text.toString())
        }
    }

    @Test
    fun interstitialIsShownOnceThenReloadedAfterThirtySeconds() {
        // Drains pending work first, so after the tap lastScheduledTaskTime reflects only the
        // reload that the tap scheduled.
        looper.idle()
        val start = Duration.ofMillis(SystemClock.uptimeMillis())
        click("btn1")
        // The first tap shows the interstitial and schedules the next load 30 seconds after start.
        assertEquals(start.plusSeconds(30), looper.lastScheduledTaskTime)

        // Inside the wait no ad is loaded: the tap opens its screen but adds no reload.
        looper.idleFor(Duration.ofSeconds(10))
        click("btn2")
        assertEquals(button_2::class.java.name, started().component!!.className)
        assertEquals(start.plusSeconds(30), looper.lastScheduledTaskTime)

        // Ten plus twenty seconds reaches start+30, so the reload has run; the next tap shows the
        // ad again and schedules a load at start+60.
        looper.idleFor(Duration.ofSeconds(20))
        click("btn3")
        assertEquals(start.plusSeconds(60), looper.lastScheduledTaskTime)
    }

    @Test
    fun otherAppImagesOpenTheirStorePages() {
        // Index i maps to view app(i+1), so app1 opens unlockphon and app6 opens keyboardsecret.
        listOf("unlockphon", "phonecodes", "computer", "keyboardguide", "harddiskspace", "keyboardsecret").forEachIndexed { i, app ->
            click("app${i + 1}")
            assertStartedView("https://play.google.com/store/apps/details?id=com.solvoza.$app")
        }
    }

    @Test
    fun optionsMenuSharesOpensAboutAndExits() {
        val menu = main.findViewById<Toolbar>(R.id.myToolbar).menu
        looper.idle()
        menu.performIdentifierAction(R.id.share, 0)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE))
        // The chooser carries the actual share intent under EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("visit Example Studio...", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", share.getStringExtra(Intent.EXTRA_TEXT))

        menu.performIdentifierAction(R.id.about, 0)
        assertEquals(AboutActivity::class.java.name, started().component!!.className)

        // Since the exit call throws here, isFinishing being true on the next line means finish
        // ran before System.exit.
        assertTrue(exits { menu.performIdentifierAction(R.id.exit, 0) })
        assertTrue(main.isFinishing)
    }

    @Test
    fun backClosesDrawerThenExitsOnlyOnSecondPressWithinTwoSeconds() {
        // With the drawer open, the first back press only closes it and shows no toast.
        assertDrawerClosedBy { main.onBackPressed() }
        assertEquals(0, ShadowToast.shownToastCount())

        main.onBackPressed()
        assertEquals("Press again to Exit.", ShadowToast.getTextOfLatestToast())
        // Exactly 2000 ms later the next press still warns instead of exiting, so the two-second
        // boundary itself counts as outside the window.
        looper.idleFor(Duration.ofMillis(2000))
        main.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)

        // No time has passed since the last toast, so this press falls inside the window and
        // exits.
        assertTrue(exits { main.onBackPressed() })
        assertTrue(main.isFinishing)
    }
}

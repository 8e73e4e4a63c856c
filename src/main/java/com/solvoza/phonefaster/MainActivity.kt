/*
 * Main screen: a navigation drawer, a toolbar with an options menu, a banner ad, an interstitial
 * ad, eleven buttons that each open their own activity, and six images that open store pages.
 * onCreate wires all listeners once. The single interstitial created there is captured by every
 * button listener, and its AdListener schedules a reload after each close. The exit field links
 * the back-press handler to a delayed reset, so a second back press within two seconds closes the
 * app.
 */
package com.solvoza.phonefaster

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity() {

    /**
     * Armed by the first back press and cleared 2000 ms later by a posted Runnable; while true,
     * the next back press ends the app.
     */
    var exit = false
    /**
     * setContentView must run before setToolbar and every findViewById below, or those lookups
     * find no views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setToolbar()

        val nv = findViewById<NavigationView>(R.id.navigation_menu)
        // Handled ids return true so the drawer marks the item as chosen. Any other id falls
        // through to false.
        nv.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.nav_home -> {
                        // Home only closes the drawer, because this activity is already the home
                        // screen.
                        findViewById<DrawerLayout>(R.id.myDrawerLayout).closeDrawer(Gravity.START)
                        return true
                    }
                    R.id.nav_more_app -> {
                        // An https ACTION_VIEW to the developer page, resolved by whatever browser
                        // or store app the device offers.
                        val moreapps = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"))
                        startActivity(moreapps)
                        findViewById<DrawerLayout>(R.id.myDrawerLayout).closeDrawer(Gravity.START)
                        return true
                    }
                    R.id.nav_rate -> {
                        // The market scheme needs an installed app that handles it. If none does,
                        // a toast says so.
                        val rateus = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solvoza.phonefaster"))
                        // Whether or not the store opens, the drawer is closed afterwards and true
                        // is returned.
                        try {
                            startActivity(rateus)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(this@MainActivity, "No store app found.", Toast.LENGTH_SHORT).show()
                        }
                        findViewById<DrawerLayout>(R.id.myDrawerLayout).closeDrawer(Gravity.START)
                        return true
                    }
                }
                // Reached only for ids not listed above.
                return false
            }
        })


        // Google ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")

        // The banner is requested once per onCreate and is not reloaded here.
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)

        // One interstitial shared by all eleven button listeners; isLoaded gates each show, so a
        // click while no ad is ready just opens the screen.
        val interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        interstitialAd.loadAd(AdRequest.Builder().build())

        // Reload AdMob
        interstitialAd.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                // The next load starts 30000 ms (30 seconds) after the ad is closed. Button clicks
                // in that window, and until that load finishes, show no ad.
                Handler().postDelayed({ interstitialAd.loadAd(AdRequest.Builder().build()) }, 30000)
            }
        })

        // Get Intent from Click Event and load all Buttons
        findViewById<Button>(R.id.btn1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The target activity is started first and the ad is shown afterwards, so the ad
                // is drawn over the newly opened screen.
                val intent = Intent(this@MainActivity, button_1::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })


        // Same pattern as btn1: open this button's own activity, then show the interstitial if one
        // is loaded.
        findViewById<Button>(R.id.btn2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_2::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })


        findViewById<Button>(R.id.btn3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_3::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })


        findViewById<Button>(R.id.btn4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_4::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })


        // btn5 through btn11 repeat the pattern, each mapped to the button_N class with the same
        // number.
        findViewById<Button>(R.id.btn5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_5::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })


        findViewById<Button>(R.id.btn6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_6::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })

        findViewById<Button>(R.id.btn7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_7::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })


        findViewById<Button>(R.id.btn8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_8::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })


        findViewById<Button>(R.id.btn9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_9::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })


        // Each listener is a separate anonymous object, but they all read the same interstitialAd
        // captured from onCreate.
        findViewById<Button>(R.id.btn10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_10::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })


        // Last button; adding another one means a new view id in the layout and a matching
        // listener here.
        findViewById<Button>(R.id.btn11).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@MainActivity, button_11::class.java)
                startActivity(intent)
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }
            }
        })

        // Get Links from Click Event of another Apps Images
        findViewById<ImageView>(R.id.app1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Each image opens a store listing over https with ACTION_VIEW. Unlike the rate
                // item, these calls have no ActivityNotFoundException handling.
                val apps1 = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solvoza.unlockphon"))
                startActivity(apps1)
            }
        })


        findViewById<ImageView>(R.id.app2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val apps2 = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solvoza.phonecodes"))
                startActivity(apps2)
            }
        })


        findViewById<ImageView>(R.id.app3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val apps3 = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solvoza.computer"))
                startActivity(apps3)
            }
        })


        findViewById<ImageView>(R.id.app4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val apps4 = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solvoza.keyboardguide"))
                startActivity(apps4)
            }
        })


        findViewById<ImageView>(R.id.app5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val apps5 = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solvoza.harddiskspace"))
                startActivity(apps5)
            }
        })


        findViewById<ImageView>(R.id.app6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val apps6 = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solvoza.keyboardsecret"))
                startActivity(apps6)
            }
        })


    }

    /**
     * Needs the layout already inflated. It is called from onCreate right after setContentView.
     */
    fun setToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.myToolbar))
        // The toggle ties the toolbar's navigation icon to the drawer; R.string.open and
        // R.string.close are its accessibility descriptions.
        val toggle = ActionBarDrawerToggle(this@MainActivity, findViewById(R.id.myDrawerLayout), findViewById<Toolbar>(R.id.myToolbar), R.string.open, R.string.close)
        findViewById<DrawerLayout>(R.id.myDrawerLayout).addDrawerListener(toggle)
        // Matches the icon to the drawer's current open or closed state; without it the icon may
        // not show the right state at start.
        toggle.syncState()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds share, about and exit to the toolbar; super's return value decides whether the menu
        // is shown.
        menuInflater.inflate(R.menu.option_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is asserted non-null, so a null item throws here before any branch runs.
        when (item!!.itemId) {
            R.id.share -> {
                // A plain-text ACTION_SEND carrying the developer page link as text and a subject
                // line.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                val shareLink = "https://play.google.com/store/apps/developer?id=Example+Studio"
                val shareTitle = "visit Example Studio..."
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle)
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
                // createChooser makes the system list the matching apps each time instead of using
                // a saved default.
                startActivity(Intent.createChooser(shareIntent, "Share Via"))
            }
            R.id.about -> {
                val aboutIntent = Intent(this@MainActivity, AboutActivity::class.java)
                startActivity(aboutIntent)
            }
            R.id.exit -> {
                // finish closes this activity, then System.exit ends the whole process, including
                // any other activities on the stack.
                finish()
                System.exit(0)
            }
        }
        // super is returned even for handled items; for these ids it adds no other action.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back first closes an open drawer and does not arm the exit flag, so it takes two further
        // presses to quit.
        if (findViewById<DrawerLayout>(R.id.myDrawerLayout).isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.myDrawerLayout).closeDrawer(Gravity.START)
        } else if (!exit) {
            Toast.makeText(this, "Press again to Exit.", Toast.LENGTH_SHORT).show()
            exit = true
            // Example: a press at t=0 shows the toast and sets exit. A press at t=1.5 s exits. A
            // press at t=2.5 s finds exit reset and shows the toast again.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    exit = false
                }
            }, 2000)
        } else {
            // Same shutdown as the menu's exit item.
            finish()
            System.exit(0)
        }
    }
}

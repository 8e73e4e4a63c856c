/*
 * Splash screen: it shows a full-screen layout, starts a slide animation on the name and a fade on
 * the logo, and after 2500 ms opens the main screen and finishes itself. The handler is a field so
 * that onDestroy can drop the pending launch.
 */
package com.solvoza.phonefaster

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

class SplashActivity : AppCompatActivity() {
    /**
     * Created with the activity, on its main thread, so the posted Runnable runs on the UI thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window flags are set before setContentView, so the splash opens without the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)

        val transAnim = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.trans)
        val fadeAnim = AnimationUtils.loadAnimation(this@SplashActivity, R.anim.fade)

        // Assigning .animation sets the animation on the view; it plays when the view is drawn.
        findViewById<TextView>(R.id.myCompanyName).animation = transAnim
        findViewById<ImageView>(R.id.myLogo).animation = fadeAnim

        handler.postDelayed(object : Runnable {
            override fun run() {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                // Finishing here removes the splash from the back stack, so back from the main
                // screen does not return to it.
                this@SplashActivity.finish()
            }
        }, 2500)
    }

    // Back on the splash cancels the pending main screen.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

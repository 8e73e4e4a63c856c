/*
 * Gives each tip screen and the About screen its own activity class; each subclass only passes a
 * string resource id, which the shared onCreate shows in the text view of the activity_text
 * layout.
 */
package com.solvoza.phonefaster

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

/** A screen that shows one text: the tip screens that MainActivity's buttons open, and About. */
open class TextActivity(private val textId: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<TextView>(R.id.text).setText(textId)
    }
}

class AboutActivity : TextActivity(R.string.about_text)
/**
 * MainActivityTest looks these classes up by the name button_N, so renaming one breaks its tip
 * test.
 */
class button_1 : TextActivity(R.string.tip_1)
class button_2 : TextActivity(R.string.tip_2)
class button_3 : TextActivity(R.string.tip_3)
class button_4 : TextActivity(R.string.tip_4)
class button_5 : TextActivity(R.string.tip_5)
class button_6 : TextActivity(R.string.tip_6)
class button_7 : TextActivity(R.string.tip_7)
class button_8 : TextActivity(R.string.tip_8)
class button_9 : TextActivity(R.string.tip_9)
class button_10 : TextActivity(R.string.tip_10)
class button_11 : TextActivity(R.string.tip_11)

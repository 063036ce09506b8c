/*
 * Builds a single-choice list of theme names from the colour and image theme lists and checks the
 * stored theme. A tap saves the tapped theme through SessionManager and finishes the screen, so
 * control returns to the screen that opened it.
 */
package com.teltator.japanesekeyboard.Activitys

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import r4.AppSettings
import r4.SessionManager

/** Lists the keyboard themes; a tap stores the theme and closes the screen. */
class ThemesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Themes"
        val themes = AppSettings.colorThemes() + AppSettings.imageThemes()
        // Changes display names only: "theme_image_sakura" shows as "sakura" and "wild_watermelon"
        // as "wild watermelon"; list positions still index themes.
        val names = themes.map { it.removePrefix("theme_image_").replace('_', ' ') }
        val sessionManager = SessionManager(this)
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, names)
        list.setItemChecked(themes.indexOf(sessionManager.currentTheme()), true)
        list.setOnItemClickListener { _, _, position, _ ->
            sessionManager.setTheme(themes[position])
            finish()
        }
        setContentView(list)
    }
}

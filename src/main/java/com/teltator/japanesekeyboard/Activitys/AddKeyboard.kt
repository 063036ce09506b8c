/*
 * Shows keyboard setup instructions as two plain lists and a banner ad. Seven step strings fill
 * the first ListView and two row strings fill the second, in array order. Both lists use the
 * mytextview item layout.
 */
package com.teltator.japanesekeyboard.Activitys

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.teltator.japanesekeyboard.R

class AddKeyboard : AppCompatActivity() {
    lateinit var listView: ListView
    lateinit var secondListView: ListView
    private var steps : Array<String> = emptyArray()
    private var rows : Array<String> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_keyboard)

        title = " Default Japanese Keyboard"
        listView = findViewById(R.id.listview)
        secondListView = findViewById(R.id.listview2)

        // Array order is display order: step1 appears at the top and step7 at the bottom.
        steps = arrayOf(resources.getString(R.string.step1),
        resources.getString(R.string.step2),resources.getString(R.string.step3),
        resources.getString(R.string.step4),resources.getString(R.string.step5),
        resources.getString(R.string.step6),resources.getString(R.string.step7)
        )

        rows = arrayOf(resources.getString(R.string.row1),resources.getString(R.string.row2))
        // ArrayAdapter is given no text view id, so the mytextview layout must itself be a
        // TextView; each item shows the string's toString().
        listView.adapter = ArrayAdapter<Any>(applicationContext, R.layout.mytextview, steps)

        secondListView.adapter = ArrayAdapter<Any>(applicationContext, R.layout.mytextview, rows)

        val adView: AdView = findViewById(R.id.adViewkeyboard)
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
}

/*
 * Base for picker screens: subclasses call the two-argument onCreate with a layout to get
 * PickerManager's theme and orientation, a toolbar with an up arrow, then their own initView.
 */
package com.tech.hailu.utils.FilePicker

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.tech.hailu.R

abstract class BaseFilePickerActivity : AppCompatActivity(){
    protected fun onCreate(savedInstanceState: Bundle?, layout: Int) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView so the layout inflates with the picker theme.
        setTheme(PickerManager.theme)
        setContentView(layout)
        val toolbar =
            findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        if (ab != null) ab.setDisplayHomeAsUpEnabled(true)
        requestedOrientation = PickerManager.orientation
        initView()
    }

    protected abstract fun initView()
}

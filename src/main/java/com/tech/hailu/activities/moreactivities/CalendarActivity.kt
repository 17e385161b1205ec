/*
 * Shows a date picker in a window 70% of the screen size and returns the first day tapped as a
 * zero-padded "MM/dd/yyyy" string in the "date" extra with RESULT_OK. The earliest selectable day
 * comes from the intent. When a "type" extra is present, setDate parses the "date" extra as a
 * timestamp and uses it as the minimum. Otherwise the minimum is the current moment.
 */
package com.tech.hailu.activities.moreactivities

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.CalendarView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.tech.hailu.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarActivity : AppCompatActivity() {
    var cal: CalendarView? = null
    var exitType: String? = null
    var dateValue: String? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_view_as)
        cal = findViewById<View>(R.id.calender) as CalendarView
        val c = Calendar.getInstance()
        if (intent.hasExtra("type")) {
            exitType = this.intent.getStringExtra("type")
            dateValue = this.intent.getStringExtra("date")
        }
        // Every non-null exitType, including "partial" and "full", takes the same setDate path.
        if (exitType != null) {
            when (exitType) {
                "partial", "full" -> setDate(c)
                else -> setDate(c)
            }
        } else {
            // With no type extra, days before the present are disabled by making now the minimum.
            val today = c.getTimeInMillis()
            cal?.minDate = today
        }
        cal?.setOnDateChangeListener { view, year, monthIndex, dayOfMonth ->
            val month = monthIndex + 1
            try {
                var month = month.toString()
                var day = dayOfMonth.toString()
                if (month.length == 1) month = "0$month"
                // Padding to two digits turns year y, month index 2 and day 5 into "03/05/y".
                if (day.length == 1) day = "0$day"
                val intent = Intent()
                intent.putExtra("date", "$month/$day/$year")
                // Tapping a day finishes the screen at once with the result, with no confirm step.
                setResult(RESULT_OK, intent)
                finish()
            } catch (e: Exception) {
                Log.i("cal", e.toString())
                Toast.makeText(this@CalendarActivity, e.toString(), Toast.LENGTH_SHORT).show()
            }
        }
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        // Shrinks the window to 70% of each screen dimension; for example, 1080x1920 becomes
        // 756x1344.
        getWindow().setLayout((width * 0.7).toInt(), (height * 0.7).toInt())
    }

    private fun setDate(c: Calendar) {
        // Expects the "date" extra in the form yyyy-MM-ddTHH:mm:ss, read in the default time zone.
        // A ParseException is only logged, and the minimum date stays unchanged.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        try {
            c.setTime(sdf.parse(dateValue))
            cal?.minDate = c.getTimeInMillis()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
}

/*
 * Gathers stateless helpers for the app into one Kotlin object: checks for emails, passwords and
 * phone numbers, conversions between the server's timestamp text and display dates, writing
 * downloaded bytes to a folder named after the app, Glide image loading, and date, file and
 * confirmation dialogs. Most members stand alone, but a few form paths. convertTime feeds
 * convertMessageTime and convertLastMsgTime. getDate and getUTCdatetimeAsString feed
 * checkIsUserOnline, convertDate and convert_date. convertNumberToWords recurses and finishes in
 * capitalizeWords. Nothing is kept between calls, and each date helper builds its own
 * SimpleDateFormat, so no formatter is shared between callers.
 */
package com.tech.hailu.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.format.DateUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.mikhaellopez.circularimageview.CircularImageView
import com.tech.hailu.R
import com.tech.hailu.activities.quotationsactivities.CreateNewQuotationsActivity
import com.tech.hailu.utils.FilePicker.FilePickerBuilder
import com.tech.hailu.utils.FilePicker.SortingTypes

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow

import org.json.JSONException
import org.json.JSONObject

/**
 * Being an object, it has one instance, and callers reach every helper as StaticFunctions.name
 * without creating anything.
 */
object StaticFunctions {

    fun isValidEmail(email: String?): Boolean {
        val emailPattern = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        val pattern: Pattern = Pattern.compile(emailPattern)
        val matcher: Matcher = pattern.matcher(email)
        return matcher.matches()
    }

    /**
     * Writes the bytes to <external storage>/<app name>/<referenceNo>.pdf and makes the folder
     * first if it is absent. The return value is the folder, not the file. FileOutputStream
     * truncates, so an earlier file with the same reference number is overwritten.
     */
    @Throws(IOException::class)
    fun downloadPdf(context: Context, referenceNo: String, response: ByteArray): File {
        val folder = File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name))
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val pdfFile = File(folder, "$referenceNo.pdf")
        val os = FileOutputStream(pdfFile)
        os.write(response)
        os.close()
        return folder
    }

    fun downloadZip(context: Context, referenceNo: String, response: ByteArray): File {
        val folder = File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name))
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val pdfFile = File(folder, "$referenceNo.zip")
        val os = FileOutputStream(pdfFile)
        os.write(response)
        os.close()
        return folder
    }

    /**
     * The message is the folder path passed in. "Ok" only cancels. "Open" rebuilds the path <app
     * name>/<referenceNo>.pdf, turns it into a content URI through the FileProvider whose
     * authority is the package name plus ".provider", and hands it to any PDF viewer.
     * getUriForFile throws IllegalArgumentException when the file lies outside the paths that
     * provider is configured to share.
     */
    fun showAlert(context: Context, filePAth: File, referenceNo: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("File Stored ")
        builder.setMessage("$filePAth")
        builder.setCancelable(true)
        builder.setPositiveButton(
            "Ok"
        ) { di, which -> di.cancel() }
        builder.setNegativeButton(
            "Open"
        ) { di, which ->
            val target: Intent = Intent(Intent.ACTION_VIEW)
            val file = File(
                Environment.getExternalStorageDirectory(),
                context.getString(R.string.app_name) + "/" + referenceNo + ".pdf"
            )
            val uri: Uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                file
            )
            // setFlags replaces every flag on the intent. The read grant is what lets the
            // receiving app open the content URI.
            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            target.setDataAndType(uri, "application/pdf")
            try {
                context.startActivity(target)
            } catch (e: ActivityNotFoundException) {
                // no app available to open the PDF
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Keeps "Just now" when the input already says so or when convertTime rounds to zero minutes.
     * A stamp 20 seconds old comes back as "0 minutes ago" and is shown as "Just now". The test
     * compares against these exact English phrases.
     */
    fun convertMessageTime(createdAt: String): String {
        var value = "Just now"
        if (createdAt != "Just now" && createdAt != null) {
            val time = convertTime(createdAt)
            if (time != "0 minutes ago" && time != "In 0 minutes") {
                value = time
            }
        }
        return value
    }

    /**
     * Searches anywhere in the text and is case-sensitive, so "photo.PNG" gives false and "tif"
     * also matches "tiff". A null argument throws at the !! before any check.
     */
    fun isAttachmentImg(attachment: String?): Boolean {
        return attachment!!.contains("png") || attachment.contains("jpg") || attachment.contains("jpeg") || attachment.contains("tif") || attachment.contains(
            "gif"
        )
    }

    /**
     * Covers both a real null and the literal text "null", mapping either to "--".
     */
    fun replaceNullWithSlash(value: String?): String? {
        if (value == null || value == "null") {
            return "--"
        }
        return value
    }

    /**
     * Builds a Google Static Maps URL centred on lat,lng at zoom 11, 600x200 pixels, roadmap
     * style. It puts a red marker labelled C at the same point, and %7C is the encoded pipe
     * between the marker style and its location.
     */
    fun createLocationImg(lat: String, lng: String): String {
        return "https://maps.googleapis.com/maps/api/staticmap?center=$lat,$lng&zoom=11&size=600x200&maptype=roadmap" +
                "&markers=color:red%7Clabel:C%7C$lat,$lng&key=YOUR_GOOGLE_MAPS_API_KEY"
    }

    /**
     * Categories are checked in order: audio, then image, then video, and the first hit wins. So
     * ".3gp", listed under both audio and video, always yields "audio". "clip.mpeg" misses the
     * audio and image lists and returns "video". Matching is a case-sensitive substring test, and
     * anything unmatched is "file".
     */
    fun getFileType(picUrl: String): String {
        if (picUrl.contains(".mp3") || picUrl.contains(".wav") || picUrl.contains(".3gp") ||
            picUrl.contains(".pcm") || picUrl.contains(".aiff") || picUrl.contains(".m4a")
        ) {
            return "audio"
        }
        if (picUrl.contains(".tif") || picUrl.contains(".jpg") || picUrl.contains(".gif") ||
            picUrl.contains(".png") || picUrl.contains(".jpeg")
        ) {
            return "image"
        }
        if (picUrl.contains(".webm") || picUrl.contains(".mkv") || picUrl.contains(".flv") ||
            picUrl.contains(".avi") || picUrl.contains(".mov") || picUrl.contains(".wmv") ||
            picUrl.contains(".mpeg") || picUrl.contains(".mp4") || picUrl.contains(".mpg") ||
            picUrl.contains(".3gp")
        ) {
            return "video"
        }
        return "file"
    }

    /**
     * A random version-4 UUID in its 36-character hyphenated form.
     */
    fun getImageUUID(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Same map URL as createLocationImg, but the caller passes "lat,lng" already joined, as
     * getLatLngFromObj returns it.
     */
    fun createMapUrl(latLng: String): String {
        return "https://maps.googleapis.com/maps/api/staticmap?center=$latLng&zoom=11&size=600x200&maptype=roadmap" +
                "&markers=color:red%7Clabel:C%7C$latLng&key=YOUR_GOOGLE_MAPS_API_KEY"
    }

    /**
     * JSONObject.getString throws JSONException when the "latlng" key is absent.
     */
    @Throws(JSONException::class)
    fun getLatLngFromObj(locationObj: JSONObject): String {
        return locationObj.getString("latlng")
    }

    fun getFileExtensionFromUri(filePath: String): String {
        val uri = Uri.fromFile(File(filePath))
        return MimeTypeMap.getFileExtensionFromUrl(uri.toString())
    }

    /**
     * Takes everything from the last dot and then strips every dot, so "a/b.pdf" gives "pdf". A
     * query string stays attached: "x.jpg?v=1" gives "jpg?v=1". Text with no dot makes lastIndexOf
     * return -1, and substring(-1) throws StringIndexOutOfBoundsException.
     */
    fun getFileExtensionFromUrl(url: String): String {
        val ext = url.substring(url.lastIndexOf("."))
        return ext.replace(".", "")
    }

    /**
     * Applies the same zero-minute rule as convertMessageTime, here to a conversation's last
     * message time.
     */
    fun convertLastMsgTime(msgTime: String): String {
        var value = "Just now"
        if (msgTime != "Just now" && msgTime != null) {
            val time = convertTime(msgTime)
            if (time != "0 minutes ago" && time != "In 0 minutes") {
                value = time
            }
        }
        return value
    }

    /**
     * Sends the invite through ACTION_SEND as plain text. With a null context nothing starts, and
     * the text would end in "null" because the app name lookup yields null. Starting an activity
     * from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws, so an Activity context is
     * expected.
     */
    fun inviteOthers(context: Context?) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "HaiLu Invitation")
        sendIntent.putExtra(
            Intent.EXTRA_TEXT, "Hi, I want to invite you to download "+
                    context?.resources?.getString(R.string.app_name))
        sendIntent.type = "text/plain"
        context?.startActivity(sendIntent)
    }

    /**
     * getApplicationInfo succeeding means the package is present. NameNotFoundException is turned
     * into false.
     */
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        return try {
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Opens a date picker preset to today. The chosen date is written into textView as dd/MM/yyyy
     * via getFormattedDate. Only the date fields are replaced, so the calendar keeps the current
     * time of day. A null activity throws at the !!.
     */
    fun showCalendar(
        activity: Context?,
        textView: TextView,
        minDate: Date?
    ) {
        val myCalendar: Calendar = Calendar.getInstance()

        // Runs only after the user confirms. monthOfYear is zero-based like Calendar.MONTH, so it
        // is passed through without adjustment.
        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            textView.text = getFormattedDate(myCalendar.getTime())
        }

        // These three fields give the dialog its initial selection, which is today in the default
        // time zone.
        var year = myCalendar.get(Calendar.YEAR)
        var month = myCalendar.get(Calendar.MONTH)
        var day = myCalendar.get(Calendar.DAY_OF_MONTH)
        var datePickerDialog =
            DatePickerDialog(
                activity!!,
                date,
                year,
                month,
                day
            )
        // The lower limit is only applied when minDate is given.
        if (minDate != null) {
            val datePicker = datePickerDialog.datePicker
            datePicker.minDate = minDate.time
        }
        datePickerDialog.show()
    }

    /**
     * Works like showCalendar, but sets an upper bound instead of a lower one and writes
     * yyyy-MM-dd through getFormattedDate2.
     */
    fun showCalendarMax(
        activity: Context?,
        textView: TextView,
        maxDate: Date?
    ) {
        val myCalendar: Calendar = Calendar.getInstance()

        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            textView.text = getFormattedDate2(myCalendar.getTime())
        }

        var year = myCalendar.get(Calendar.YEAR)
        var month = myCalendar.get(Calendar.MONTH)
        var day = myCalendar.get(Calendar.DAY_OF_MONTH)
        var datePickerDialog =
            DatePickerDialog(
                activity!!,
                date,
                year,
                month,
                day
            )
        // The maximum date is only applied when maxDate is given.
        if (maxDate != null) {
            val datePicker = datePickerDialog.datePicker
            datePicker.maxDate = maxDate.time
        }
        datePickerDialog.show()
    }

    /**
     * Takes the same lower bound as showCalendar but writes the yyyy-MM-dd form.
     */
    fun showCalendar3(
        activity: Context?,
        textView: TextView,
        minDate: Date?
    ) {
        val myCalendar: Calendar = Calendar.getInstance()

        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            textView.text = getFormattedDate2(myCalendar.getTime())
        }

        var year = myCalendar.get(Calendar.YEAR)
        var month = myCalendar.get(Calendar.MONTH)
        var day = myCalendar.get(Calendar.DAY_OF_MONTH)
        var datePickerDialog =
            DatePickerDialog(
                activity!!,
                date,
                year,
                month,
                day
            )
        // Same rule as showCalendar: a null minDate skips the limit.
        if (minDate != null) {
            val datePicker = datePickerDialog.datePicker
            datePicker.minDate = minDate.time
        }
        datePickerDialog.show()
    }


    /**
     * The picker has no bounds and writes yyyy-MM-dd.
     */
    fun showCalendar2(activity: Context?, textView: TextView) {
        val myCalendar: Calendar = Calendar.getInstance()

        val date = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            textView.text = getFormattedDate2(myCalendar.getTime())
        }

        var year = myCalendar.get(Calendar.YEAR)
        var month = myCalendar.get(Calendar.MONTH)
        var day = myCalendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(activity!!, date, year, month, day).show()
    }


    /**
     * Formats in the device's default locale and time zone, giving a zero-padded year-month-day
     * text.
     */
    fun getFormattedDate2(date: Date?): String {
        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return (simpleDateFormat.format(date)).toString()
    }


    /**
     * Gives the day-first form that dateConverttoPost and dateConverttoPostwithTime expect as
     * input.
     */
    fun getFormattedDate(date: Date?): String {
        var simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
        return (simpleDateFormat.format(date)).toString()
    }

    /**
     * Reorders dd/MM/yyyy into yyyy-MM-dd. A null or unparseable input prints the stack trace and
     * returns an empty string. SimpleDateFormat is lenient by default, so a day of 32 rolls into
     * the next month instead of failing.
     */
    fun dateConverttoPost(inputString: String?): String {

        var outputFormat = SimpleDateFormat("yyyy-MM-dd")
        var outputDateStr = ""
        try {
            val inputFormat = SimpleDateFormat("dd/MM/yyyy")
            val date = inputFormat.parse(inputString)
            outputDateStr = outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return outputDateStr
    }

    /**
     * The 'Z' is quoted, so it is matched as a literal letter, not read as a zone. Parsing and
     * formatting both use the default zone, so the year is never shifted. Any mismatch throws
     * ParseException to the caller.
     */
    fun getYear(inputString: String?): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

        val date = inputFormat.parse(inputString)
        return SimpleDateFormat("yyyy").format(date)
    }

    /**
     * Same parse as getYear. It returns the two-digit day of month.
     */
    fun getDay(inputString: String?): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

        val date = inputFormat.parse(inputString)
        return SimpleDateFormat("dd").format(date)
    }

    /**
     * Same parse as getYear. It returns the two-digit month, where January is "01".
     */
    fun getMonth(inputString: String?): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

        val date = inputFormat.parse(inputString)
        return SimpleDateFormat("MM").format(date)
    }


    /**
     * Turns dd/MM/yyyy into the full server pattern. No zone is set, so the result is local
     * midnight with ".000" millis, followed by a literal Z. Failure returns an empty string.
     */
    fun dateConverttoPostwithTime(inputString: String?): String {
        var outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        var outputDateStr = ""
        try {
            val inputFormat = SimpleDateFormat("dd/MM/yyyy")
            val date = inputFormat.parse(inputString)
            outputDateStr = outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return outputDateStr
    }

    /**
     * Despite the name, no time is added: dd-MM-yyyy becomes yyyy-MM-dd, and bad input gives an
     * empty string.
     */
    fun dateConverttoPostwithTime2(inputString: String?): String {
        var outputFormat = SimpleDateFormat("yyyy-MM-dd")
        var outputDateStr = ""
        try {
            val inputFormat = SimpleDateFormat("dd-MM-yyyy")
            val date = inputFormat.parse(inputString)
            outputDateStr = outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return outputDateStr
    }

    /**
     * MediaStore.Images.Media.insertImage saves the bitmap into the shared image collection under
     * the title "Title" and returns its content URI as text. On failure it returns null, and
     * Uri.parse throws on null.
     */
    fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(inContext.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }

    /** used to copy item to clipboard **/

    fun copyToClipBoard(context: Context, textMsg: String) {
        // The "label" text is the clip's description. After setting the clip, the method calls
        // showSuccessMessage with the msg_copied string.
        val clipboardManager: ClipboardManager? =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData: ClipData = ClipData.newPlainText("label", textMsg)
        clipboardManager!!.setPrimaryClip(clipData)
        showSuccessMessage(context, context.getString(R.string.msg_copied))
    }

    /**
     * Both times go through getDate in UTC, the current one by formatting now with
     * getUTCdatetimeAsString. The user counts as online when the gap is under 30000 ms, so a stamp
     * 12 s old gives 12000 and true. A future stamp gives a negative gap and also true.
     */
    fun checkIsUserOnline(onlineTime: String?): Boolean {
        val onTime = getDate(onlineTime!!).time
        val currentTime = getDate(getUTCdatetimeAsString()!!).time
        return (currentTime - onTime) < 30000L
    }

    /**
     * For 3725000 ms: 3725000 / 3600000 = 1 hour, the remainder 125000 / 60000 = 2 minutes, and
     * 5000 / 1000 = 5 seconds, giving "1:2:05". Minutes are never zero-padded, and the hour part
     * is omitted when it is zero, so 65000 gives "1:05".
     */
    fun milliSecondsToTimer(milliseconds: Int): String {
        val hourMillis = (1000 * 60 * 60).toLong()
        val minuteMillis = (1000 * 60).toLong()
        val hours = (milliseconds / hourMillis).toInt()
        val minutes = (milliseconds % hourMillis / minuteMillis).toInt()
        val seconds = (milliseconds % minuteMillis / 1000).toInt()

        var timerString = ""

        if (hours > 0)
            timerString = "$hours:"

        timerString += "$minutes:"
        timerString += if (seconds < 10) "0$seconds" else "" + seconds

        return timerString


    }




    /**
     * DateFormat.parse(String) only needs a leading match, so a stamp that also carries ".SSSZ"
     * still parses, and the rest is ignored. The result is dd/MM/yyyy, or an empty string on
     * failure.
     */
    fun dateConvert(inputString: String?): String {
        var outputFormat = SimpleDateFormat("dd/MM/yyyy")
        var outputDateStr = ""
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date = inputFormat.parse(inputString)
            outputDateStr = outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return outputDateStr
    }




    /**
     * No space separates the month abbreviation from the day, so the output looks like
     * "Mar05,YYYY". The abbreviation follows the default locale.
     */
    fun dateMMMDDYYY(inputString: String?): String {
        var outputFormat = SimpleDateFormat("MMMdd,yyyy")
        var outputDateStr = ""
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date = inputFormat.parse(inputString)
            outputDateStr = outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return outputDateStr
    }



    /**
     * Reads the same seconds-precision prefix as dateConvert and returns only yyyy-MM-dd.
     */
    fun dateConvertWithYear(inputString: String?): String {
        var outputFormat = SimpleDateFormat("yyyy-MM-dd")
        var outputDateStr = ""
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date = inputFormat.parse(inputString)
            outputDateStr = outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return outputDateStr
    }

    /**
     * The single "d" leaves the day unpadded, and "MMM" gives a locale-dependent month
     * abbreviation.
     */
    fun dateConvertWithMonth(inputString: String?): String {
        var outputFormat = SimpleDateFormat("MMM d, yyyy")
        var outputDateStr = ""
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date = inputFormat.parse(inputString)
            outputDateStr = outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return outputDateStr
    }
  /**
   * Gives a numeric month and a zero-padded day separated by a space, with a comma before the
   * year.
   */
  fun dateconvert(inputString: String?): String {
         var     outputFormat = SimpleDateFormat("MM dd,yyyy")
        var outputDateStr = ""
        try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date = inputFormat.parse(inputString)
            outputDateStr = outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return outputDateStr
    }

    /**
     * Walks every entry from the deprecated allNetworkInfo and returns true at the first one in
     * the CONNECTED state. Reading this needs the ACCESS_NETWORK_STATE permission.
     */
    fun isNetworkAvailable(activity: Context): Boolean {
        val cm = activity.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val networkInfoArray: kotlin.Array<NetworkInfo>? = cm.allNetworkInfo

        networkInfoArray?.forEach {
            if(it.detailedState == NetworkInfo.DetailedState.CONNECTED) return true
        }
        return false
    }

    fun changeDateFormat(toString: String): String {
        val date: Date
        var outputDateStr = ""
        val inputFormat = SimpleDateFormat("MM-dd-yyyy")
        val outputFormat = SimpleDateFormat("yyyy-MM-dd")
        date = inputFormat.parse(toString)
        outputDateStr = outputFormat.format(date)
        return outputDateStr
    }

    /**
     * Converts dd/MM/yyyy into the month-first form that changeDateFormat reads, so chaining the
     * two gives yyyy-MM-dd.
     */
    @Throws(ParseException::class)
    fun changeDateFormatdash(toString: String): String {
        val date: Date
        var outputDateStr = ""
        val inputFormat = SimpleDateFormat("dd/MM/yyyy")
        val outputFormat = SimpleDateFormat("MM-dd-yyyy")
        date = inputFormat.parse(toString)
        outputDateStr = outputFormat.format(date)
        return outputDateStr
    }

    /** to split array */
    fun splitArray(originalList: ArrayList<*>, partitionSize: Int): ArrayList<List<*>> {
        val partitions = ArrayList<List<*>>()

        var i = 0
        while (i < originalList.size) {
            partitions.add(originalList.subList(i, Math.min(i + partitionSize, originalList.size)))
            i += partitionSize
        }
        return partitions
    }

    /** method to check valid password **/

    fun isValidPassword(password: String): Boolean {
        // "Abc1@" passes with a digit, lower and upper case, a listed symbol and five characters,
        // while "abc1@" fails for lack of an upper-case letter.
        val p: Pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$")
        //^ represents starting character of the string.
        //(?=.*[0-9]) represents a digit must occur at least once.
        //(?=.*[a-z]) represents a lower case alphabet must occur at least once.
        //(?=.*[A-Z]) represents an upper case alphabet that must occur at least once.
        // (?=.*[@#$%^&+=]) represents a special character that must occur at least once.
        //(?=\\S+$) white spaces don't allowed in the entire string.
        // .{4,} represents at least 4 characters.

        val m: Matcher = p.matcher(password)
        return m.matches()
    }

    /**
     * With a null context the cast to the non-null InputMethodManager type throws. The view is
     * used only for its window token.
     */
    fun hideKeyboard(view: View?, context: Context?) {
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)

    }


    /**
     * Only zero characters count as empty. Text made only of spaces is treated as content.
     */
    fun isEditTextNull(editText: EditText): Boolean {
        if (editText.text.length == 0) {
            return true // Edit box is  empty,secondly return true
        }
        return false // Edit box is not null, return false
    }


    /**
     * Parses in GMT and asks DateUtils for a span at minute resolution, so a stamp three hours old
     * gives "3 hours ago" and anything under a minute gives "0 minutes ago". On a ParseException,
     * ago stays null, and Kotlin's toString on null returns the text "null".
     */
    fun convertTime(stamp: String): String {
        var ago: CharSequence? = null
        val simpledateformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT"))
        try {
            val simpledateformat1 = simpledateformat.parse(stamp)
            ago = DateUtils.getRelativeTimeSpanString(
                simpledateformat1!!.time,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS
            )
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ago.toString()
    }

    /**
     * Returns the text after the last slash. With no slash, lastIndexOf gives -1, the start index
     * becomes 0 and the whole string comes back.
     */
    fun getNameFromPath(filePath: String): String {
        return filePath.substring(filePath.lastIndexOf("/") + 1)
    }

    /**
     * Parses in the default time zone. If parsing fails the stack trace is printed, and the !! on
     * the still-null date then throws.
     */
    fun convertTimeToMilliSec(myDate: String): Long {
        val simpleformat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        var date: Date? = null
        try {
            date = simpleformat.parse(myDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date!!.time
    }

    /**
     * Reads the OpenableColumns.SIZE column, which holds bytes, and returns it as a float. A null
     * uri throws at the !!, and a null cursor leaves the result at 0.
     */
    fun getImageSize(context: Context, uri: Uri?): Float {
        val cr: ContentResolver = context.getContentResolver()
        var fileSize = 0f
        val cursor: Cursor? = cr.query(uri!!, null, null, null, null)
        cursor?.let {
            val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
            cursor.moveToFirst()
            fileSize = cursor.getLong(sizeIndex).toFloat()
            cursor.close()
        }
        return fileSize
    }

    /**
     * Uses the default locale and zone. println also writes the raw Date to standard output on
     * every call.
     */
    fun getCurrentDate(): String {
        val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val calendar = Calendar.getInstance()
        val date = calendar.time
        println("Current time => $date")
        return formatter.format(date)
    }

    /**
     * Parses the server pattern in UTC, and unlike convertTime it lets ParseException reach the
     * caller.
     */
    fun getDate(date: String): Date {
        var sfd = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sfd.timeZone = TimeZone.getTimeZone("UTC")
        return sfd.parse(date)
    }

    /**
     * Formats now in the same UTC pattern that getDate reads, so the two round-trip.
     */
    fun getUTCdatetimeAsString(): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date())
    }

    /**
     * Strips everything but digits from the relative text. The result is true only when the text
     * contains "minutes" and the number is 0, as in "0 minutes ago" or "In 0 minutes". "5 minutes
     * ago" gives 5, and the singular "1 minute ago" lacks "minutes", so both return false.
     */
    fun convertOnlineTime(stamp: String): Boolean {

        var timeAgo: CharSequence? = null
        var checkIsOnline = false
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        date.timeZone = TimeZone.getTimeZone("GMT")
        try {
            val time = date.parse(stamp)
            timeAgo = DateUtils.getRelativeTimeSpanString(
                time!!.time,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS
            )
            val agoTime = timeAgo.toString().replace("[^0-9]".toRegex(), "")
            if (timeAgo.contains("minutes") && agoTime.toInt() <= 0)
                checkIsOnline = true
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return checkIsOnline
    }

    /**
     * The parse is in UTC but the format uses the default zone, so a stamp near UTC midnight can
     * show the adjacent calendar day locally.
     */
    fun convertDate(dateValue: String): String {
        val date = getDate(dateValue)
        val sdf = SimpleDateFormat("MMM dd, yyyy")
        return sdf.format(date)
    }

    /**
     * Same UTC-to-local step as convertDate, with numeric yyyy-MM-dd output.
     */
    fun convert_date(dateValue: String): String {
        val date = getDate(dateValue)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }


    /**
     * This function will return true is given TextView has no data
     */
    fun isTextViewNull(textView: TextView): Boolean {
        // Same zero-length rule as isEditTextNull. Whitespace counts as text.
        if (textView.text.length == 0) {
            return true // Edit box is  empty,secondly return true
        }
        return false // Edit box is not null, return false
    }


    fun emailValidator(email: String?): Boolean {
        val pattern = Pattern.compile(
            "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        )
        val mathcer = pattern.matcher(email)
        return mathcer.matches()
    }

   fun checkNumberValidation(number:String?):Boolean{
       // The whole number must match the pattern.
       val pattern = Pattern.compile("^(\\([0-9]{3}\\)|[0-9]{3}-)[0-9]{3}-[0-9]{4}$")
       // "(555)123-4567" and "555-123-4567" match, while "5551234567" fails because the separators
       // are required.
       val matcher = pattern.matcher(number)
       return matcher.matches()
   }

    fun validCellPhone(number: String?): Boolean {
        // Patterns.PHONE is loose and accepts digits mixed with spaces, dashes, parentheses and a
        // leading plus.
        return android.util.Patterns.PHONE.matcher(number).matches()
    }

    /** method to check valid password **/

    fun passwordValidator(password: String): Boolean {

        /*
        * ^                 # start-of-string
            (?=.*[0-9])       # a digit must occur at least once
            (?=.*[a-z])       # a lower case letter must occur at least once
            (?=.*[A-Z])       # an upper case letter must occur at least once
            (?=.*[$&+,:;=?@#|'<>.^*()%!-])  # a special character must occur at least once
            (?=\S+$)          # no whitespace allowed in the entire string
            .{8,}             # anything, at least eight places though
            $                 # end-of-string
        */
        val p: Pattern = Pattern.compile(
            "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])" +
                    "(?=.*[$&+,:;=?@#|'<>.^*()%!-])(?=\\S+$).{8,}$"
        )
        // "Passw0rd!" passes: nine characters with a digit, both cases and "!" from the symbol
        // set.
        val m: Matcher = p.matcher(password)
        return m.matches()
    }

    /**
     * The storage base is put directly before the image name, with no separator added. ic_person
     * shows while loading, and a null context or view throws at the !!.
     */
    fun loadImage(context: Context?, image: String?, imageView: ImageView?, storage: String) {
        Glide.with(context!!)
            .load(storage + image)
                .placeholder(R.drawable.ic_person)
            .into(imageView!!)
    }

    /**
     * Loads a full URL into a CircularImageView with the person placeholder.
     */
    fun loadImage(context: Context?, image: String?, imageView: CircularImageView?) {
        Glide.with(context!!)
            .load(image)
            .placeholder(R.drawable.ic_person)
            .into(imageView!!)
    }

    /**
     * Shortens a path to its last ten characters when it is longer than three characters.
     */

    fun divideString(filePath: String): String {
        // "documents/report.pdf" has 20 characters, and substring(10) keeps "report.pdf". Strings
        // of ten or fewer characters come back whole, because maxOf clamps the start to 0.
        var fileName: String
        if (filePath.length == 3) {
            return filePath
        }
        if (filePath.length > 3)
            fileName = filePath.substring(maxOf(0, filePath.length - 10))
        else
            fileName = filePath
        return fileName
    }

    /**
     * Queues the download with the system DownloadManager, which shows a notification that stays
     * after completion. The file is saved in the app's external Downloads folder as "image.jpeg"
     * whatever fileName is; fileName only sets the title. The entry is hidden from the Downloads
     * app.
     */
    fun downloadFile(path: String, fileName: String, context: Context?) {
        val manager =
            context!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(path)
        val request =
            DownloadManager.Request(uri)
        request.setTitle(fileName)
        request.setDescription("Downloading")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setVisibleInDownloadsUi(false)
        request.setDestinationInExternalFilesDir(
            context, Environment.DIRECTORY_DOWNLOADS + File.separator, "image.jpeg"
        )
        manager.enqueue(request)
    }

    /**
     * digitGroups is the base-1024 logarithm rounded down. For 1536: log10(1536) / log10(1024) ≈
     * 1.058 → 1, and 1536 / 1024 = 1.5, giving "1.5 KB". At 1024^5 or more the index is 5, past
     * the units array, and the lookup throws. Separators follow the default locale.
     */
    fun getFileSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble()))
            .toString() + " " + units[digitGroups]
    }

    /**
     * A null Int becomes 0.
     */
    fun nullCheckInt(value: Int?): Int {
        return value ?: 0
    }

    /**
     * Besides null and empty, both "null" and "null null" become an empty string.
     */
    fun nullCheckString(value: String?): String {
        return if (value == null || value.isEmpty() || value == "null" || value == "null null") "" else value
    }

    /**
     * Treats null, empty and "null" alike, with "N/A" as the result. "null null" passes through
     * unchanged.
     */
    fun nullCheckStringNA(value: String?): String {
        return if (value == null || value.isEmpty() || value == "null") "N/A" else value

    }

    /**
     * The parsed date is local midnight at the start of that day. So this returns true, meaning
     * expired, from the first moment of the given day onward. A null input or bad text throws.
     */
    fun convertAndCheckExpiry(validDate: String?): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = dateFormat.parse(validDate!!)
        val currentDate = Date()
        return currentDate.after(date!!)

    }

    @Throws(ParseException::class)
    fun convertAndCheckValid(validDate: String?): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = dateFormat.parse(validDate!!)
        val currentDate = Date()
        return date.after(currentDate)

    }

    /**
     * Configures the shared FilePickerBuilder instance and launches it from the activity. The
     * "ZIP" type covers both .zip and .rar, PDFs get the pdf_blue icon, documents are sorted by
     * name, and docPathsArray marks files as already selected.
     */
    fun openFileManager(context: Activity, docPathsArray: ArrayList<String>) {

        val DOCUMENTS = arrayOf(".zip", ".rar")
        val PDFS = arrayOf(".pdf")

        FilePickerBuilder.instance
            .setSelectedFiles(docPathsArray)
            .setActivityTheme(R.style.FilePickerTheme)
            .setActivityTitle("Please select doc")
            .addFileSupport(
                "ZIP",
                DOCUMENTS
            )
            .addFileSupport("PDF", PDFS, R.drawable.pdf_blue)
            .enableDocSupport(true)
            .enableSelectAll(true)
            .sortDocumentsBy(SortingTypes.name)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .pickFile(
                context
            )
    }


    /**
     * Uses the same picker setup as openFileManager for an Activity, including the ZIP type.
     */
    fun openPdf(context: Activity, docPathsArray: ArrayList<String>) {
        val DOCUMENTS = arrayOf(".zip", ".rar")
        val PDFS = arrayOf(".pdf")

        FilePickerBuilder.instance
            .setSelectedFiles(docPathsArray)
            .setActivityTheme(R.style.FilePickerTheme)
            .setActivityTitle("Please select doc")
            .addFileSupport(
                "ZIP",
                DOCUMENTS
            )
            .addFileSupport("PDF", PDFS, R.drawable.pdf_blue)
            .enableDocSupport(true)
            .enableSelectAll(true)
            .sortDocumentsBy(SortingTypes.name)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .pickFile(
                context
            )

    }

    /**
     * Uses the same picker setup, launched from a Fragment.
     */
    fun openFileManager(context: Fragment, docPathsArray: ArrayList<String>) {

        val DOCUMENTS = arrayOf(".zip", ".rar")
        val PDFS = arrayOf(".pdf")

        FilePickerBuilder.instance
            .setSelectedFiles(docPathsArray)
            .setActivityTheme(R.style.FilePickerTheme)
            .setActivityTitle("Please select doc")
            .addFileSupport(
                "ZIP",
                DOCUMENTS
            )
            .addFileSupport("PDF", PDFS, R.drawable.pdf_blue)
            .enableDocSupport(true)
            .enableSelectAll(true)
            .sortDocumentsBy(SortingTypes.name)
            .withOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .pickFile(
                context
            )
    }

    /**
     * Compares the fully qualified class name with each running service. The list comes from the
     * deprecated getRunningServices, which on newer Android returns only the caller's own
     * services.
     */
    fun isMyServiceRunning(serviceClass: Class<*>, context: Context?): Boolean {
        val manager = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as the CircularImageView loader, but the caller picks the placeholder resource.
     */
    fun loadImage(context: Context?, image: String?, imageView: CircularImageView?, placeHolder: Int) {
        Glide.with(context!!)
            .load(image)
            .placeholder(placeHolder)
            .into(imageView!!)
    }

    /**
     * Loads from a Uri with the generic image placeholder.
     */
    fun loadImage(context: Context?, image: Uri?, imageView: ImageView?) {
        Glide.with(context!!)
            .load(image)
            .placeholder(R.drawable.image_placeholder)
            .into(imageView!!)
    }

    /**
     * override(600, 200) has Glide decode and scale to that target size.
     */
    fun loadImageWithSize(context: Context?, image: Uri?, imageView: ImageView?) {
        Glide.with(context!!)
            .load(image)
            .placeholder(R.drawable.image_placeholder)
            .apply(RequestOptions().override(600, 200))
            .into(imageView!!)
    }

    /**
     * Applies the same 600x200 override to a String source.
     */
    fun loadImageWithSize(context: Context?, image: String?, imageView: ImageView?) {
        Glide.with(context!!)
            .load(image)
            .placeholder(R.drawable.image_placeholder)
            .apply(RequestOptions().override(600, 200))
            .into(imageView!!)
    }

    /**
     * The model is an empty string, and the drawable id passed as image is used only as the
     * placeholder. A null id throws at the !!.
     */
    fun loadImageWithSize(context: Context?, image: Int?, imageView: ImageView?) {
        Glide.with(context!!)
            .load("")
            .placeholder(image!!)
            .apply(RequestOptions().override(600, 200))
            .into(imageView!!)
    }

    /**
     * Loads a String source into a plain ImageView with the generic placeholder.
     */
    fun loadImage(context: Context?, image: String?, imageView: ImageView?) {
        Glide.with(context!!)
            .load(image)

            .placeholder(R.drawable.image_placeholder)
            .into(imageView!!)
    }

    /**
     * Puts the storage base before the image name and loads into a CircularImageView with the
     * person placeholder.
     */
    fun loadImage(context: Context?, image: String?, imageView: CircularImageView?, storage: String) {
        Glide.with(context!!)
            .load(storage + image)

            .placeholder(R.drawable.ic_person)
            .into(imageView!!)
    }

    /**
     * Resolves a drawable by name at runtime. getIdentifier returns 0 when no drawable has that
     * name.
     */
    fun getImage(imageName: String?, context: Context?): Int {
        return context!!.resources.getIdentifier(imageName, "drawable", context.getPackageName());
    }

    /**
     * Hides the progress bar once the load succeeds or fails, except when the string is exactly
     * ".jpg", which leaves the bar visible. Both callbacks return false, so Glide still sets the
     * image or error into the view itself.
     */
    fun glideImageWithProgress(
        context: Context?,
        image: String?,
        imageView: ImageView?,
        progress: ProgressBar
    ) {
        Glide.with(context!!)
            .load(image)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (image != ".jpg") {
                        Log.d("imagee.jpg", image.toString())
                        hide(progress)
                    }

                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (image != ".jpg") {
                        Log.d("imagee.jpg", image)
                        hide(progress)
                    }
                    return false
                }
            })

            .into(imageView!!)
    }


    /**
     * DiskCacheStrategy.ALL caches both the original data and the centre-cropped result on disk.
     */
    fun glideImage(context: Context?, image: String?, imageView: CircleImageView?, placeHolder: Int) {

        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide.with(context!!).load(image).centerCrop().placeholder(placeHolder)
            .apply(requestOptions).into(imageView!!)
    }

    /**
     * Cancels any pending load for the view and frees its resource, so a reused view does not
     * later receive an older image.
     */
    fun clearGlideCircularImage(imageView: CircularImageView?) {
        Glide.with(imageView!!.context).clear(imageView)
    }


    fun clearGlideImage(imageView: ImageView?) {
        Glide.with(imageView!!.context).clear(imageView)
    }

    /**
     * asBitmap with override(200, 200) decodes to a small bitmap.
     */
    fun glideImageCompress(
        context: Context?,
        image: String?,
        imageView: ImageView?
    ) {
        val requestOptions = RequestOptions().override(200, 200)

        Glide.with(context!!)
            .asBitmap()
            .apply(requestOptions)
            .placeholder(R.drawable.image_placeholder)
            .load(image)
            .into(imageView!!)
    }

    /**
     * Loads with a centre crop, full disk caching and a caller-chosen placeholder.
     */
    fun glideImage(context: Context?, image: String?, imageView: ImageView?, placeHolder: Int) {
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide.with(context!!)
            .load(image)
            .centerCrop()
            .placeholder(placeHolder)
            .apply(requestOptions)
            .into(imageView!!)

    }

    /**
     * Same as the overload above, but without a placeholder.
     */
    fun glideImage(context: Context?, image: String?, imageView: ImageView?) {
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(context!!)
            .load(image)
            .centerCrop()
            .apply(requestOptions)
            .into(imageView!!)

    }


    /**
     * OK casts the context to CreateNewQuotationsActivity and calls navigateBack, so any other
     * context type throws ClassCastException on OK. A null context leaves alertDialog null, and
     * the !! then throws.
     */
    fun confirmationDialogFragments(context: Context?) {
        val alertDialog = context?.let {
            val builder = androidx.appcompat.app.AlertDialog.Builder(it)
            builder.setTitle(R.string.alert)
            builder.setMessage(R.string.alert_text)
            builder.setPositiveButton(R.string.ok) { dialog, which ->
                (context as CreateNewQuotationsActivity).navigateBack()
                dialog.dismiss()
            }
            builder.setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
            builder.create()
        }
        alertDialog!!.show()
    }


    /**
     * Splits the number into billion, million, thousand and hundred groups, spelling each group by
     * recursion and the rest below 100 from the tables. 1234 gives "one thousand " + "two hundred
     * " + "thirty-four", which capitalizeWords turns into "One Thousand Two Hundred Thirty-four".
     */
    fun convertNumberToWords(number: Int): String {
        val ones =
            arrayOf(
                "zero",
                "one",
                "two",
                "three",
                "four",
                "five",
                "six",
                "seven",
                "eight",
                "nine",
                "ten",
                "eleven",
                "twelve",
                "thirteen",
                "fourteen",
                "fifteen",
                "sixteen",
                "seventeen",
                "eighteen",
                "nineteen"
            )
        val tens =
            arrayOf(
                "zero",
                "ten",
                "twenty",
                "thirty",
                "forty",
                "fifty",
                "sixty",
                "seventy",
                "eighty",
                "ninety"
            )
        val thousand = 1000
        val million = 1000000
        val billion = 1000000000

        if (number == 0) {
            return "zero"
        } else if (number < 0) {
            // abs of Int.MIN_VALUE is still negative, so that value recurses until the stack
            // overflows.
            return "minus ${convertNumberToWords(abs(number))}"
        }

        var words = ""
        var num = number


        val billions = num / billion
        if (billions > 0) {
            words += "${convertNumberToWords(billions)} billion "
            num %= billion
        }

        val millions = num / million
        if (millions > 0) {
            words += "${convertNumberToWords(millions)} million "
            num %= million
        }

        val thousands = num / thousand
        if (thousands > 0) {
            words += "${convertNumberToWords(thousands)} thousand "
            num %= thousand
        }

        val hundreds = num / 100
        if (hundreds > 0) {
            words += "${convertNumberToWords(hundreds)} hundred "
            num %= 100
        }

        // Numbers under 20 come straight from ones. Otherwise the tens word is joined to the units
        // by a hyphen, so 45 gives "forty-five" and 40 gives "forty".
        if (num > 0) {
            if (num < 20) {
                words += ones[num]
            } else {
                words += tens[num / 10]
                if (num % 10 > 0) {
                    words += "-${ones[num % 10]}"
                }
            }
        }

        return capitalizeWords(words)
    }

    /**
     * A decimal amount: the whole part in words, then each digit after the point, so 12.5 gives
     * "Twelve Point Five".
     */
    fun convertNumberToWords(number: java.math.BigDecimal): String {
        // stripTrailingZeros turns 3.050 into 3.05, and toPlainString avoids forms like 1E+2. The
        // digits after the point are "05", each read as digit - '0', so 3.05 gives "Three Point
        // Zero Five". toInt truncates toward zero.
        val fraction = number.stripTrailingZeros().toPlainString().substringAfter('.', "")
        return convertNumberToWords(number.toInt()) +
            if (fraction.isEmpty()) "" else " Point " + capitalizeWords(fraction.map { convertNumberToWords(it - '0') }.joinToString(" "))
    }

    /**
     * Splits on single spaces, capitalizes each piece, rejoins them with spaces and trims the
     * ends. A doubled space leaves an empty piece, so "a  b" becomes "A  B".
     */
    fun capitalizeWords(words: String): String {
        return words.split(" ").joinToString("") {
            it.capitalize() + " "
        }.trim()
    }

    /**
     * Turns dd-MM-yyyy into the full server pattern at local midnight. On any failure apiFormat
     * stays null, and its toString gives the text "null".
     */
    fun changeDateFormatForApi(toString: String): String {
        var apiFormat: String? = null
        try {
            val date: Date
            val inputFormat = SimpleDateFormat("dd-MM-yyyy")
            val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            date = inputFormat.parse(toString)
            apiFormat = outputFormat.format(date)
        } catch (exp: Exception) {
        }
        return apiFormat.toString()
    }

}

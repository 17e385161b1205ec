/*
 * Preference helpers open the private "login" or "contacts" SharedPreferences file on each call.
 * Getters read through the act argument, while setters and clear write through ctx, using apply().
 * The four message helpers all end in the same short toast. reformatDate underlies the date
 * helpers here and in Extensions.kt, and parseVolleyError pulls one field from a failed request's
 * JSON body.
 */
package com.tech.hailu.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.android.volley.VolleyError
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

// Top-level helpers shared by the screens: views, the "login" and "contacts" preferences, toasts and
// dates. Their receiver forms are in Extensions.kt (a separate file keeps the JVM names apart).

fun show(view: View?) { view?.visibility = View.VISIBLE }
fun hide(view: View?) { view?.visibility = View.GONE }
fun invisible(view: View?) { view?.visibility = View.INVISIBLE }

private fun Context.loginPref(): SharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE)
private fun Context.contactsPref(): SharedPreferences = getSharedPreferences("contacts", Context.MODE_PRIVATE)

/**
 * Missing keys read as "", 0 or false; putString with null removes the key, so such a key also
 * reads as "".
 */
fun getStringFromLoginPref(ctx: Context, act: Context, key: String): String = act.loginPref().getString(key, "")!!
fun getIntFromLoginPref(ctx: Context, act: Context, key: String) = act.loginPref().getInt(key, 0)
fun getBoolFromLoginPref(ctx: Context, act: Context, key: String) = act.loginPref().getBoolean(key, false)
/**
 * apply() updates the in-memory values at once and writes to disk in the background.
 */
fun putStringInLoginPref(ctx: Context, key: String, value: String?) = ctx.loginPref().edit().putString(key, value).apply()
fun putIntInLoginPref(ctx: Context, key: String, value: Int) = ctx.loginPref().edit().putInt(key, value).apply()
fun putBoolInLoginPref(ctx: Context, key: String, value: Boolean) = ctx.loginPref().edit().putBoolean(key, value).apply()
fun clearLoginPref(ctx: Context, act: Context) = act.loginPref().edit().clear().apply()
fun sharedPrefHasValue(ctx: Context, act: Context, key: String) = act.loginPref().contains(key)

/**
 * Same defaults as the login getters, read from the separate "contacts" file.
 */
fun getIntFromContactsPref(ctx: Context, act: Context, key: String) = act.contactsPref().getInt(key, 0)
fun getBoolInContactsPref(ctx: Context, act: Context, key: String) = act.contactsPref().getBoolean(key, false)
fun putBoolInContactsPref(ctx: Context, key: String, value: Boolean) = ctx.contactsPref().edit().putBoolean(key, value).apply()
fun putIntInContactsPref(ctx: Context, key: String, value: Int) = ctx.contactsPref().edit().putInt(key, value).apply()

fun setStatusBarColor(ctx: Context, act: Activity, color: Int) { act.window.statusBarColor = color }

/**
 * All four message helpers show this same short toast and differ only in name.
 */
private fun toast(ctx: Context, msg: String?) = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
fun showErrorMessage(ctx: Context, msg: String?) = toast(ctx, msg)
fun showSuccessMessage(ctx: Context, msg: String?) = toast(ctx, msg)
fun showInfo(ctx: Context, msg: String?) = toast(ctx, msg)
fun showMessage(ctx: Context, msg: String?) = toast(ctx, msg)

/**
 * Alpha goes to 0 before the view becomes visible, so it fades in rather than flashing at full
 * opacity.
 */
fun expand(view: View) {
    view.alpha = 0f
    view.visibility = View.VISIBLE
    view.animate().alpha(1f)
}
fun expand(ctx: Context, view: View) = expand(view)
/**
 * Visibility becomes GONE only when the fade ends, so the view keeps its space while it fades.
 */
fun collapse(view: View) { view.animate().alpha(0f).withEndAction { view.visibility = View.GONE } }
fun collapse(ctx: Context, view: View) = collapse(view)

fun hideKeyBoard(view: View, ctx: Context) {
    // Clearing focus first drops the cursor; the keyboard is then hidden for the view's window.
    view.clearFocus()
    (ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The text "null" counts as empty too: null, "" and "null" give true, while " " gives false.
 */
fun isStringNull(value: String?) = value.isNullOrEmpty() || value == "null"
fun emptyString(value: String?) = if (isStringNull(value)) "" else value!!

/**
 * Only the first 10 characters are parsed, as yyyy-MM-dd in Locale.US, and printed in the default
 * locale; any failure, such as a shorter string, returns the input unchanged.
 */
internal fun String.reformatDate(pattern: String) = try {
    SimpleDateFormat(pattern, Locale.getDefault()).format(SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(take(10))!!)
} catch (e: Exception) {
    this
}
fun convertStampTodate(stamp: String) = stamp.reformatDate("dd MMM yyyy")

/** Saves the bitmap as a JPEG in the cache folder and returns the file's path. */
fun downloadBitmap(bitmap: Bitmap, ctx: Context): String {
    // The name comes from the current time in milliseconds, and the system may clear the cache
    // folder, so the path suits short-term use.
    val file = File(ctx.cacheDir, "IMG_${System.currentTimeMillis()}.jpg")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file.absolutePath
}

/** The string under key in the error's JSON body, or the error's text when there is none. */
fun parseVolleyError(error: VolleyError, key: String): String = try {
    // With no response, networkResponse is null, and a body that isn't JSON or lacks the key also
    // throws; all of these fall back to error.toString(). Example: {"detail":"Bad"} with key
    // "detail" gives "Bad".
    JSONObject(String(error.networkResponse.data, Charsets.UTF_8)).getString(key)
} catch (e: Exception) {
    error.toString()
}

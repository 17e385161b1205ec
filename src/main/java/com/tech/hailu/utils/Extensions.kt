/*
 * Each wrapper forwards to the same-named top-level function with the receiver as its first
 * argument, so defaults and behaviour come from there. The preference getters that also take a
 * context read that argument's file, while the setters write through the receiver. addWatcher and
 * removeFrom share one list per row. The date helpers go through reformatDate and return the input
 * unchanged when it can't be parsed.
 */
package com.tech.hailu.utils

import android.app.Activity
import android.content.Context
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.MutableLiveData

// Receiver forms of the helpers in Functions.kt.

fun View?.show() = show(this)
/**
 * hide removes the view from layout; invisible keeps its space.
 */
fun View?.hide() = hide(this)
fun View?.invisible() = invisible(this)

fun Context.getStringFromLoginPref(context: Context, key: String) = getStringFromLoginPref(this, context, key)
fun Context.getIntFromLoginPref(context: Context, key: String) = getIntFromLoginPref(this, context, key)
fun Context.getBoolFromLoginPref(context: Context, key: String) = getBoolFromLoginPref(this, context, key)
fun Context.putStringInLoginPref(key: String, value: String?) = putStringInLoginPref(this, key, value)
fun Context.putIntInLoginPref(key: String, value: Int) = putIntInLoginPref(this, key, value)
fun Context.putBoolInLoginPref(key: String, value: Boolean) = putBoolInLoginPref(this, key, value)
fun Context.getIntFromContactsPref(context: Context, key: String) = getIntFromContactsPref(this, context, key)

fun Context.setStatusBarColor(act: Activity, color: Int) = setStatusBarColor(this, act, color)

fun Context.showErrorMessage(msg: String?) = showErrorMessage(this, msg)
fun Context.showSuccessMessage(msg: String?) = showSuccessMessage(this, msg)
fun Context.showInfo(msg: String?) = showInfo(this, msg)
fun Context.showMessage(msg: String?) = showMessage(this, msg)

fun View.hideKeyBoard(ctx: Context) = hideKeyBoard(this, ctx)

// A recycled list row keeps the watchers of its earlier binds: each is remembered in the row's
// list when added, so the next bind removes it before setting the new row's text.
fun EditText.addWatcher(watchers: MutableList<TextWatcher>, watcher: TextWatcher) {
    watchers.add(watcher)
    addTextChangedListener(watcher)
}

/**
 * Detaches every remembered watcher from every given field, skipping null fields, then empties the
 * list so the next bind starts fresh.
 */
fun MutableList<TextWatcher>.removeFrom(vararg fields: EditText?) {
    for (watcher in this) for (field in fields) field?.removeTextChangedListener(watcher)
    clear()
}

fun String?.emptyString() = emptyString(this)
/**
 * Example: "2020-12-31T08:00" becomes "31 Dec 2020" in an English locale.
 */
fun String.convertStampTodate() = convertStampTodate(this)
/**
 * Example: "2021-03-05 10:00" becomes "05/03/2021".
 */
fun String.parseDateToddMMyyyy() = reformatDate("dd/MM/yyyy")

/**
 * Sets the value at once and returns the same LiveData, so it can be chained where it is created.
 */
fun MutableLiveData<Boolean>.setDefaultBoolean(value: Boolean) = apply { this.value = value }

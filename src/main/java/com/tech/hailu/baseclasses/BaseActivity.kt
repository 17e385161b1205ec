/*
 * Supplies helpers that activities get by extending BaseActivity: hiding the soft keyboard,
 * requesting runtime permissions, showing and dismissing a shared progress dialog, reporting the
 * body of a failed Volley request, and placing fragments into a container view. The two fields are
 * the only shared state; loadingBar is never created here, so a subclass has to assign it before
 * the dialog helpers can show anything. Permission results come back through
 * Communicator.IRunTimePermissions tagged with the caller name given to getPermission. The
 * navigateToFragment overloads either replace a container's content or hide and show tagged
 * fragments kept inside it.
 */
package com.tech.hailu.baseclasses

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.android.volley.VolleyError
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.utils.RunTimePermission
import com.tech.hailu.utils.volleyplus.error.VolleyPlusError

import es.dmoral.toasty.Toasty

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import org.json.JSONObject

open class BaseActivity :AppCompatActivity() {

    /**
     * Read by showDialog and dismissDialog; showDialog does nothing while this is null.
     */
    var loadingBar: ProgressDialog? = null
    /**
     * Replaced on every getPermission call, so it holds the helper for the most recent request.
     */
    var runTimePermission: RunTimePermission? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    open fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        TODO("Not yet implemented")
    }

    fun hideKeyBoard(view: View, context: Context) {
        // Focus is cleared first so the view stops taking key input; the window token then tells
        // InputMethodManager which window's keyboard to hide, and flag 0 adds no conditions.
        view.clearFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    open fun getPermission(
            activity: Activity,
            permissionName: Array<String>,
            permissionListener: Communicator.IRunTimePermissions,
            callerName: String
    ) {
        runTimePermission = RunTimePermission(activity)
        // The anonymous listener turns the helper's argument-free callbacks into Communicator
        // calls that carry callerName, so one listener can tell several requests apart.
        runTimePermission!!.requestPermission(permissionName, object:RunTimePermission.RunTimePermissionListener{
            override fun permissionGranted() {
                Log.d("permission_log", "permission granted")
                permissionListener.permissionGranted(callerName)
            }

            override fun permissionDenied() {
                Log.d("permission_log", "permission denied")
                permissionListener.permissionDenied(callerName)
            }
        })
    }

    fun showDialog(title: String, message: String) {
        // Title and message are set before show, so a reused dialog shows the current text.
        loadingBar?.setTitle(title)
        loadingBar?.setMessage(message)
        loadingBar?.show()
    }

    fun dismissDialog() {
        if (loadingBar!!.isShowing) {
            loadingBar?.dismiss()
        }
    }

    fun showErrorBody(error: VolleyError?) {
        // A null error or a response with no body skips everything below, so nothing is shown.
        val body = error?.networkResponse?.data
        val p0 = error?.networkResponse?.statusCode
        val value = java.lang.String.valueOf(p0)
        if(body !=null) {
            try {
                val errorbody = String(error!!.networkResponse.data, Charset.forName("UTF-8"))
                try {
                    // The body is decoded as UTF-8 and read as JSON; {"Message":"Invalid token"}
                    // shows "Invalid token", while a plain "Bad Gateway" or JSON without a Message
                    // key throws and the catch shows the raw text.
                    val errorObject = JSONObject(errorbody)
                    Toasty.error(this, errorObject.getString("Message"), Toast.LENGTH_SHORT, true).show()
                    Log.d("volleyError", errorObject.getString("Message"))
                } catch (err: Exception) {
                    Toasty.error(this, errorbody, Toast.LENGTH_SHORT, true).show()
                    Log.d("volleyError", errorbody)
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes the body like showErrorBody but only writes it to the log, with no toast.
     */
    fun showVolleyPlusErrorBody(error: VolleyPlusError?) {
        val body = error?.networkResponse?.data
        val p0 = error?.networkResponse?.statusCode
        val value = java.lang.String.valueOf(p0)
        if(body !=null) {
            try {
                val errorbody = String(error!!.networkResponse.data, Charset.forName("UTF-8"))
                try {
                    val errorObject = JSONObject(errorbody)
                    Log.d("VolleyPlusError", errorObject.getString("Message"))
                } catch (err: Exception) {
                    Log.d("VolleyPlusError", errorbody)
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
    }

    fun navigateToFragment(fragment: Fragment, frame: Int) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // replace removes whatever the container holds, and the back stack entry lets Back restore
        // the previous fragment.
        transaction.replace(frame, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun navigateToFragment(fragment: Fragment, frame: Int, addToBackStack: Boolean) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(frame, fragment)
        // With false, Back cannot undo this swap.
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    fun navigateToFragment(fragment: Fragment, frame: Int, addToBackStack: Boolean = true, tag:String = "") {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // An empty tag adds the fragment untagged; a non-empty one lets findFragmentByTag find it
        // later.
        if(tag != "") transaction.replace(frame, fragment,tag) else transaction.replace(frame, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    fun navigateToFragment(fragment: Fragment, frame: Int, addToBackStack: Boolean = true, tag:String = "", bundle: Bundle) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Arguments are attached before the transaction commits, so the fragment can read them
        // once it is created.
        fragment.arguments=bundle
        if(tag != "") transaction.replace(frame, fragment,tag) else transaction.replace(frame, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    // Hides the current primary fragment and shows the one with this tag, adding the given fragment if none exists yet.
    fun navigateToFragment(fragment: Fragment, tagFragmentName:String, frame: Int) {
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        // The primary navigation fragment is the one shown last, so only it is hidden and the
        // other fragments stay as they are.
        val primaryNavigationFragment = fm.primaryNavigationFragment
        if (primaryNavigationFragment != null) {
            fragmentTransaction.hide(primaryNavigationFragment)
        }
        var fragmentToShow = fragment
        val existingFragment = fm.findFragmentByTag(tagFragmentName)
        // When the tag already exists, the fragment passed in is ignored and the existing instance
        // is shown again with its state kept.
        if (existingFragment == null) {
            fragmentTransaction.add(frame, fragment, tagFragmentName)
        } else {
            fragmentTransaction.show(existingFragment)
            fragmentToShow = existingFragment
        }
        // Marking the shown fragment as primary lets the next call find and hide it.
        fragmentTransaction.setPrimaryNavigationFragment(fragmentToShow)
        fragmentTransaction.setReorderingAllowed(true)
        // The commit runs at once, so a following findFragmentByTag already sees the new fragment;
        // allowing state loss avoids an exception after onSaveInstanceState, but the change may
        // not survive state restore.
        fragmentTransaction.commitNowAllowingStateLoss()
    }
}

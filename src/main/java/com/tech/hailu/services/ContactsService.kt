/*
 * Fetches one page of stored phone-number contacts from the database held by MainActivity. The
 * query runs on an AsyncTask, but get() waits for its result, so callers block until it returns.
 */
package com.tech.hailu.services

import android.content.Context
import android.os.AsyncTask

import com.tech.hailu.MainActivity
import com.tech.hailu.abstractclasses.PhoneNumbersDbClass
import com.tech.hailu.models.ContactsModel

class ContactsService (val mContext: Context, val pageNo : Int){
    /**
     * Throws on construction if that database is still unset.
     */
    private val db: PhoneNumbersDbClass = MainActivity.phoneNumbersDb!!

    fun getAllUsers(): List<ContactsModel> {
        return GetUsersAsyncTask().execute().get()
    }

    private inner class GetUsersAsyncTask : AsyncTask<Void, Void, List<ContactsModel>>() {
        override fun doInBackground(vararg url: Void): List<ContactsModel> {
            return db.phoneNoDao.getPhoneNumbers(pageNo)
        }
    }
}

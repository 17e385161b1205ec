/*
 * Reads the device contact list off the main thread and hands the collected name and number pairs
 * to a listener. doInBackground runs extractContacts, which fills phoneNoArray. onPostExecute then
 * passes that list to actionDoneListener on the main thread, so the listener only sees it after
 * extraction has finished.
 */
package com.tech.hailu.asynctasks

import android.content.Context
import android.os.AsyncTask
import android.provider.ContactsContract
import android.util.Log

import com.tech.hailu.abstractclasses.PhoneNumbersDbClass
import com.tech.hailu.interfaces.Communicator
import com.tech.hailu.models.ContactsModel

import java.util.ArrayList

class FetchContactsAsyncTask() : AsyncTask<Void, Void, String>() {
    var context: Context? = null
    var actionDoneListener: Communicator.IActions? = null
    var phoneNoArray: ArrayList<ContactsModel>? = null
    var phoneNumbersDb: PhoneNumbersDbClass? = null

    /**
     * context and actionDoneListener are both unwrapped with !! later, so the listener must be
     * non-null even though this parameter allows null.
     */
    constructor(context: Context, actionDoneListener: Communicator.IActions?, phoneNumbersDb: PhoneNumbersDbClass?) : this() {
        this.context = context
        this.actionDoneListener = actionDoneListener
        this.phoneNumbersDb = phoneNumbersDb
    }

    override fun doInBackground(vararg params: Void?): String {
        extractContacts()
        return "Executed"
    }

    override fun onPostExecute(result: String) {
        actionDoneListener!!.actionDone(phoneNoArray)
    }

    fun extractContacts() {
        // A new list is assigned on each run, so results from one run do not carry into the next.
        phoneNoArray = arrayListOf()
        val contentResolver = context!!.contentResolver
        val cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)

        if (cursor!!.count > 0) {
            while (cursor.moveToNext()) {
                val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                val name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))

                // HAS_PHONE_NUMBER is read as text and parsed to an int. Contacts with 0 are
                // skipped, so only contacts with at least one number trigger the second query.
                if (cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).toInt() > 0) {
                    val pCur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            arrayOf(id), null)

                    // One ContactsModel is added per phone row, so a contact with two numbers
                    // yields two entries with the same name.
                    while (pCur!!.moveToNext()) {
                        val itemModel = ContactsModel()
                        val phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        Log.d("phone no", "Name: " + name + ", Phone No: " + phoneNo)

                        // A null or empty number or name is stored as "", so the model's fields
                        // are never set to null here.
                        if (phoneNo.isNullOrEmpty())
                            itemModel.contactNumber = ""
                        else
                            itemModel.contactNumber = phoneNo

                        Log.d("phone no", phoneNo ?: "")

                        if (name.isNullOrEmpty())
                            itemModel.contactName = ""
                        else
                            itemModel.contactName = name

                        phoneNoArray!!.add(itemModel)
                    }

                    Log.d("dataBase", "saved phone");
                    Log.d("dataBase", phoneNoArray?.size.toString());
                    pCur.close()
                }
            }
        }

    }


}

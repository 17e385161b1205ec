/*
 * Drives the contacts tab and the screens reached from it under Robolectric. AppHost is built on
 * files under stubs/backend/data, and each test adds its own replies. login runs before every
 * test: it stores the token and employee 7 and registers two single rooms for the contacts list.
 * Tests launch MainActivity, find ContactFragment's view, click through the details or add-person
 * screens, and check the requests the backend recorded. PhoneBook serves two phone contacts under
 * the contacts authority once a test installs it, so the phone import, upload and invite path can
 * run.
 */
package com.tech.hailu.contacts

import android.Manifest
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.MainActivity
import com.tech.hailu.R
import com.tech.hailu.activities.bubblesactivities.AddPersonActivity
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.bubblesactivities.ContactDetailsActivity
import com.tech.hailu.fragments.contactsfragment.ContactFragment
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.utils.getIntFromContactsPref
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The contacts tab, a contact's details, adding or inviting a person, the phone's contacts. */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private val host = AppHost(File("stubs/backend/data"))
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Answers every query with the same two rows, whatever the uri and projection. When
     * selectionArgs is given, only the row whose contact_id equals its first element is kept, so
     * ["2"] yields just the second row. Writes change nothing.
     */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
            val c = MatrixCursor(arrayOf("_id", "contact_id", "display_name", "has_phone_number", "data1"))
            val rows = listOf(arrayOf<Any>(1, 1, "Ann Lee", 1, "+1555001"), arrayOf<Any>(2, 2, "Bo Chen", 1, "+1555002"))
            rows.filter { selectionArgs == null || it[1].toString() == selectionArgs[0] }.forEach { c.addRow(it) }
            return c
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    @Before fun login() {
        putStringInLoginPref(app, "token", "demo-token")
        putIntInLoginPref(app, "myEmployId", 7)
        // Rooms 5 and 6 belong to employees 11 and 12. Tests that need a different list register
        // this path again after login.
        host.backend.reply("/chat/single-rooms-limited-info/", 200, """{"room":[${room(5, "Ann Lee", 11)},${room(6, "Bo Chen", 12)}]}""")
    }

    @After fun close() = host.close()

    /**
     * user2 carries the employee id, the name, a username built from the employee id, and user_id
     * emp plus 100: room(6, ..., 12) gives user_id 112.
     */
    private fun room(id: Int, name: String, emp: Int) =
        """{"id":$id,"room_type":"single","user2":{"id":$emp,"company":"Acme","full_name":"$name","username":"u$emp@x.com","image_path":"","user_id":${emp + 100}}}"""

    /**
     * Zero while no adapter is set, so it can be polled before the list is bound.
     */
    private fun rows(v: RecyclerView) = v.adapter?.itemCount ?: 0

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles after the click, so the request the dialog starts has run before the next step.
        idleUntil(1) { false }
    }

    /**
     * requireView throws unless the first ContactFragment on the main screen has already created
     * its view.
     */
    private fun contactsTab(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<ContactFragment>().first().requireView()

    @Test
    fun contactsTabListsTheBackendsContactsAndDetailsMutesBlocksAndDeletes() {
        val main = host.launch(MainActivity::class.java)
        val tab = contactsTab(main)
        val list = tab.findViewById<RecyclerView>(R.id.rv_addressBook)
        assertTrue(idleUntil { rows(list) == 2 })
        // Lays the list out by hand so getChildAt returns row views. Child 1 is room 6, whose
        // details path ends in /6/.
        list.measure(0, 0); list.layout(0, 0, 600, 1000)
        list.getChildAt(1).findViewById<View>(R.id.li_openChat).performClick()
        // Registered after the click but before follow, so the details screen finds the reply when
        // it loads.
        host.backend.reply("/chat/single-room-Detail-android/6/", 200, """{"user_blocked":[],"user_muted":[],"messages":[]}""")
        val details = host.follow(main, ContactDetailsActivity::class.java)
        assertTrue(idleUntil { host.paths().contains("/chat/single-room-Detail-android/6/") })
        val screen = screenText(details)
        assertTrue(screen, screen.contains("Bo Chen") && screen.contains("u12@x.com") && screen.contains("Acme"))

        details.findViewById<View>(R.id.liMute).performClick(); confirm()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == details.getString(R.string.mute_success) })
        details.findViewById<View>(R.id.liBlock).performClick(); confirm()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == details.getString(R.string.block_success) })
        details.findViewById<View>(R.id.liDelete).performClick(); confirm()
        assertTrue(idleUntil { details.isFinishing })
        val sent = host.backend.requests()
        assertEquals("""{"room_id":6}""", sent.first { it.path == "/chat/MuteRoomUser/" }.body)
        // Mute posts only the room id. Block also posts the peer's employee 12, and delete is a
        // DELETE on the room path that finishes the screen.
        assertEquals("""{"room_id":6,"employee_id":12}""", sent.first { it.path == "/chat/BlockRoomUser/" }.body)
        assertEquals("DELETE", sent.first { it.path == "/chat/delete-room-permanently/6/" }.method)
    }

    @Test
    fun addPersonSearchesAndConnectsToTheChosenUser() {
        val main = host.launch(MainActivity::class.java)
        contactsTab(main).findViewById<View>(R.id.ivAddUser).performClick()
        val add = host.follow(main, AddPersonActivity::class.java)
        fun user(emp: Int, name: String) =
            """{"user_exist":true,"employee":{"id":$emp,"company":{"name":"Acme"},"user":{"imgUrl":null,"user":{"id":${emp + 100},"username":"u$emp","first_name":"$name","last_name":"Z"}}}}"""
        host.backend.reply("/chat/get_users/ann/", 200, """{"result":[${user(11, "Ann")},${user(13, "Anna")}]}""")
        val search = add.findViewById<EditText>(R.id.et_user_search_blue)
        search.setText("ann")
        // The IME search action sends the query, and the search text appears in the path
        // get_users/ann/.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = add.findViewById<RecyclerView>(R.id.recyc_chat_list)
        assertTrue(idleUntil { rows(list) == 2 })
        assertTrue(screenText(add), screenText(add).contains("Anna"))

        host.backend.reply("/chat/NewSingleRoom/", 200, """{"room":{"id":9,"user1_room_activated":true,"user2_room_activated":true,"room_admin_username":"me",
            "updated_at":"2024-01-01T10:00:00Z","users":[{"id":13,"online_status":"2024-01-01T10:00:00.000Z","company":null,"user":{"imgUrl":null,"user":{"id":113,"username":"u13","first_name":"Anna","last_name":"Z","email":"anna@x.com"}}}]}}""")
        list.measure(0, 0); list.layout(0, 0, 600, 1000)
        // Row 1 is employee 13. Picking it must post user2 13 with the reach field and open the
        // chat.
        list.getChildAt(1).findViewById<View>(R.id.topCrdItem).performClick()
        host.follow(add, ChatActivity::class.java)
        assertEquals("""{"user2":13,"reach":"BubbleKeyword"}""", host.backend.requests().first { it.path == "/chat/NewSingleRoom/" }.body)
    }

    @Test
    fun phoneContactsAreStoredUploadedAndTheUninvitedInvited() {
        // The provider is installed and the permission granted before launch, so the main screen
        // imports both phone contacts into phoneNumbersDb page 0, while contactTotalPages stays 0.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val main = host.launch(MainActivity::class.java)
        assertTrue(idleUntil { MainActivity.phoneNumbersDb!!.phoneNoDao.getPhoneNumbers(0).size == 2 })
        assertEquals(0, getIntFromContactsPref(app, app, "contactTotalPages"))

        host.backend.reply("/contacts/save_contacts/", 200, """{"data":[
            {"display_name":"Ann Lee","id":1,"number":"+1555001","registered_status":true,"invitation":false,"invitation_status":false},
            {"display_name":"Bo Chen","id":2,"number":"+1555002","registered_status":false,"invitation":false,"invitation_status":false}]}""")
        contactsTab(main).findViewById<View>(R.id.ivAddUser).performClick()
        val add = host.follow(main, AddPersonActivity::class.java)
        val list = add.findViewById<RecyclerView>(R.id.contacts_recyc)
        assertTrue(idleUntil { rows(list) == 2 })
        // Opening the add-person screen uploads the stored contacts with their numbers and display
        // names.
        val upload = host.backend.requests().first { it.path == "/contacts/save_contacts/" }.body
        assertTrue(upload, upload.contains("\"number\":\"+1555001\"") && upload.contains("\"display_name\":\"Bo Chen\""))

        // The upload reply marks the second number as unregistered and not yet invited, so the
        // invite must list only that number.
        add.findViewById<View>(R.id.ivarrow).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == add.getString(R.string.messageinvitation_sent) })
        assertEquals("""{"contacts":["+1555002"]}""", host.backend.requests().first { it.path == "/network/sendReferalLink/" }.body)
    }

    @Test
    fun aContactWithoutANameIsListedByItsEmail() {
        // Nulls the full name, so the row must fall back to the username.
        val nameless = room(5, "Ann Lee", 11).replace("\"Ann Lee\"", "null")
        host.backend.reply("/chat/single-rooms-limited-info/", 200, """{"room":[$nameless]}""")
        val list = contactsTab(host.launch(MainActivity::class.java)).findViewById<RecyclerView>(R.id.rv_addressBook)
        assertTrue(idleUntil { rows(list) == 1 })
        list.measure(0, 0); list.layout(0, 0, 600, 1000)
        assertEquals("u11@x.com", list.getChildAt(0).findViewById<TextView>(R.id.tv_username).text.toString())
    }

    @Test
    fun aRefusedContactsListShowsTheServersMessage() {
        // A 500 must show the body's Message as a toast and leave the contacts list empty.
        host.backend.reply("/chat/single-rooms-limited-info/", 500, """{"Message":"Contacts are down"}""")
        val main = host.launch(MainActivity::class.java)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Contacts are down" })
        assertEquals(0, rows(contactsTab(main).findViewById(R.id.rv_addressBook)))
    }
}

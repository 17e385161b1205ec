package com.tech.hailu.account

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.tech.hailu.MainActivity
import com.tech.hailu.OnBoardingActivity
import com.tech.hailu.R
import com.tech.hailu.activities.LoginActivity
import com.tech.hailu.activities.SignUpActivity
import com.tech.hailu.activities.mainactivities.ChangePasswordActivity
import com.tech.hailu.activities.mainactivities.ConfirmProfileLoginActivity
import com.tech.hailu.activities.mainactivities.ForgotPasswordActivity
import com.tech.hailu.activities.mainactivities.VerificationCodeActivity
import com.tech.hailu.activities.bubblesactivities.ChatActivity
import com.tech.hailu.activities.moreactivities.FullScreenImageActivity
import com.tech.hailu.activities.moreactivities.UpdatePasswordActivity
import com.tech.hailu.activities.moreactivities.settings.Alerts.AlertsSettingActivity
import com.tech.hailu.activities.moreactivities.settings.ProfileSettingsActivity
import com.tech.hailu.activities.moreactivities.settings.SettingsActivity
import com.tech.hailu.activities.moreactivities.settings.VisibilityOptionsActivity
import com.tech.hailu.activities.moreactivities.settings.changeLanguage.ChangeLanguageActivity
import com.tech.hailu.activities.moreactivities.settings.featuresSettings.FeaturesSettingsActivity
import com.tech.hailu.activities.profileactivities.NewEditProfileActivity
import com.tech.hailu.activities.profileactivities.ProfileViewActivity
import com.tech.hailu.activities.watchlist.PersonDetailsFrameActivity
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.tech.hailu.utils.putIntInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import org.robolectric.Shadows.shadowOf
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.utils.getStringFromLoginPref
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Sign up, password reset, confirm-profile login, profile view and edit, general settings. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val host = AppHost(File("stubs/backend/data"))
    private val app = RuntimeEnvironment.getApplication()

    @After fun close() = host.close()

    private fun login(first: String) = """{"token": "new-token", "is_phone_verified": false,
 "user_info": {"user": {"id": 5, "username": "new@example.com", "email": "new@example.com", "first_name": "$first", "last_name": ""},
  "imgUrl": null, "secondary_email": "", "profession": "", "bio": "", "network_code": "+1", "phone_number": "5550101", "country_code": "US",
  "address": {"address_line1": "", "state_province": "", "zip_code": "", "city": "", "country": ""}},
 "employee_profile": [{"id": 51, "is_approved": false, "employee_role": [], "company": null},
  {"id": 52, "is_approved": true, "employee_role": [], "company": {"id": 22, "name": "New Co", "establish_in": "2020", "imagePath": null}}]}"""

    private fun type(a: android.app.Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)
    private fun body(path: String) = JSONObject(host.backend.requests().last { it.path == path }.body)

    @Test
    fun signUpPostsTheCredentialsThenTheNewProfileIsSavedAndTheMainScreenOpens() {
        host.backend.reply("/user/signup-post/", 200, "{\"login\": ${login("")}}")
        host.backend.reply("/user/profile-update-name-address/", 200, "{\"detail\": \"Profile updated\"}")
        val onboarding = host.launch(OnBoardingActivity::class.java)
        onboarding.findViewById<View>(R.id.btnSignUp).performClick()
        val signUp = host.follow(onboarding, SignUpActivity::class.java)
        type(signUp, R.id.et_mail, "new@example.com")
        type(signUp, R.id.et_password, "Secret@1")
        type(signUp, R.id.et_re_password, "Secret@1")
        signUp.findViewById<View>(R.id.btnSignup).performClick()
        val edit = host.follow(signUp, NewEditProfileActivity::class.java)
        val sent = body("/user/signup-post/")
        assertEquals(listOf("new@example.com", "Secret@1", "Secret@1", "127.0.0.1"), listOf("username", "password", "confirmPassword", "ip").map { sent.getString(it) })
        assertEquals("new-token", getStringFromLoginPref(app, app, "token"))
        type(edit, R.id.etFirstName, "Nora")
        type(edit, R.id.etLastName, "Lee")
        edit.findViewById<View>(R.id.btnSave).performClick()
        host.follow(edit, MainActivity::class.java)
        assertEquals("Nora", body("/user/profile-update-name-address/").getString("first_name"))
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast())
        assertEquals("Nora Lee", getStringFromLoginPref(app, app, "fullName"))
    }

    @Test
    fun aSignUpAnswerWithoutTheUsersInfoShowsAnErrorAndStays() {
        host.backend.reply("/user/signup-post/", 200, "{\"login\": {\"token\": \"new-token\"}}")
        val signUp = host.launch(SignUpActivity::class.java)
        type(signUp, R.id.et_mail, "new@example.com")
        type(signUp, R.id.et_password, "Secret@1")
        type(signUp, R.id.et_re_password, "Secret@1")
        signUp.findViewById<View>(R.id.btnSignup).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == signUp.getString(R.string.something_went_wrong) })
        assertEquals(View.GONE, signUp.findViewById<View>(R.id.postLoader).visibility)
        assertTrue(!signUp.isFinishing)
    }

    @Test
    fun signUpWithoutPasswordShowsTheAppsMessageAndSendsNothing() {
        val signUp = host.launch(SignUpActivity::class.java)
        type(signUp, R.id.et_mail, "new@example.com")
        signUp.findViewById<View>(R.id.btnSignup).performClick()
        idleUntil(1) { false }
        assertEquals(signUp.getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast())
        assertTrue(host.paths().isEmpty())
    }

    @Test
    fun forgottenPasswordSendsACodeVerifiesItAndSetsTheNewPassword() {
        val forgot = host.launch(ForgotPasswordActivity::class.java)
        type(forgot, R.id.et_mail, "demo@example.com")
        forgot.findViewById<View>(R.id.btnSendCode).performClick()
        val verify = host.follow(forgot, VerificationCodeActivity::class.java)
        assertEquals("demo@example.com", body("/user/forget-password-otp/").getString("username"))
        assertTrue(screenText(verify).contains("demo@example.com"))
        type(verify, R.id.codePinField, "4821")
        val change = host.follow(verify, ChangePasswordActivity::class.java)
        assertEquals("4821", body("/user/verify-forget-password-otp/").getString("otp"))
        type(change, R.id.up_et_newpassword, "Fresh@22")
        type(change, R.id.up_et_repeatpassword, "Fresh@23")
        change.findViewById<View>(R.id.tvSave).performClick()
        idleUntil(1) { false }
        assertEquals(change.getString(R.string.password_dont_match), ShadowToast.getTextOfLatestToast())
        assertTrue(host.paths().none { it == "/user/new-password/" })
        type(change, R.id.up_et_repeatpassword, "Fresh@22")
        change.findViewById<View>(R.id.tvSave).performClick()
        host.follow(change, LoginActivity::class.java)
        val put = host.backend.requests().last { it.path == "/user/new-password/" }
        assertEquals("PUT", put.method)
        assertEquals(listOf("Fresh@22", "demo@example.com"), JSONObject(put.body).let { listOf(it.getString("new_password"), it.getString("username")) })
        assertEquals(change.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forgottenPasswordWithoutEmailShowsTheAppsMessageAndAWrongCodeShowsItsMessage() {
        val forgot = host.launch(ForgotPasswordActivity::class.java)
        forgot.findViewById<View>(R.id.btnSendCode).performClick()
        idleUntil(1) { false }
        assertEquals(forgot.getString(R.string.enter_email_phone), ShadowToast.getTextOfLatestToast())
        assertTrue(host.paths().isEmpty())
        host.backend.reply("/user/verify-forget-password-otp/", 400, "{\"detail\": \"Invalid\"}")
        val intent = Intent(app, VerificationCodeActivity::class.java).putExtra("UserName", "demo@example.com").putExtra("type", "forget")
        val verify = host.launch(VerificationCodeActivity::class.java, intent)
        type(verify, R.id.codePinField, "0000")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == verify.getString(R.string.enter_correct_code) })
    }

    @Test
    fun confirmProfileShowsTheExpectedUserAndLogsInWithThePassword() {
        host.backend.reply("/user/login/", 200, login("Nora"))
        val intent = Intent(app, ConfirmProfileLoginActivity::class.java).putExtra("expectedUserName", "nora@example.com").putExtra("expectedFirstName", "Nora")
        val confirm = host.launch(ConfirmProfileLoginActivity::class.java, intent)
        val screen = screenText(confirm)
        assertTrue(screen, screen.contains("Nora") && screen.contains("nora@example.com"))
        type(confirm, R.id.et_password, "Secret@1")
        confirm.findViewById<View>(R.id.bt_login).performClick()
        host.follow(confirm, MainActivity::class.java)
        assertEquals(listOf("nora@example.com", "Secret@1"), body("/user/login/").let { listOf(it.getString("username"), it.getString("password")) })
        assertEquals("new-token", getStringFromLoginPref(app, app, "token"))
        assertEquals("New Co", getStringFromLoginPref(app, app, "companyname"))
    }

    private fun signedIn() {
        putStringInLoginPref(app, "token", "t5")
        putIntInLoginPref(app, "myuserid", 5)
        putIntInLoginPref(app, "myEmployId", 51)
        putStringInLoginPref(app, "last_name", "Lee")
    }

    private fun profile(userId: Int): ProfileViewActivity {
        host.backend.reply("/network/user-info/$userId/", 200, """{"is_phone_verfied": false, "is_email_verified": false,
 "is_secondary_email_verified": true, "is_connected": false, "is_requested": false,
 "employee_profile": {"id": 51, "company": {"id": 22, "name": "New Co", "imagePath": ""},
  "user": {"user": {"first_name": "Nora", "last_name": "Lee", "email": "nora@example.com"}, "imgUrl": {"imagePath": "http://127.0.0.1:9/nora.png"},
   "bio": "Buys tea", "profession": "Buyer", "secondary_email": "n2@example.com"}},
 "person": {"network_code": "+1", "phone_number": "5550101", "country_code": "US",
  "address": {"address_line1": "1 Tea Road", "city": "Addis", "state_province": "AA", "country": "ET", "zip_code": "1000", "country_flag": ""}}}""")
        val intent = Intent(app, ProfileViewActivity::class.java).putExtra("secUserName", "Nora Lee").putExtra("userImg", "http://127.0.0.1:9/nora.png").putExtra("roomId", userId)
        val profile = host.launch(ProfileViewActivity::class.java, intent)
        assertTrue(idleUntil { screenText(profile).contains("Buys tea") })
        return profile
    }

    @Test
    fun ownProfileShowsTheDetailsVerifiesTheEmailAndOpensTheListingsPhotoAndEdit() {
        signedIn()
        val profile = profile(5)
        val screen = screenText(profile)
        listOf("Nora", "Buyer", "nora@example.com", "n2@example.com", "+15550101", "New Co", "1 Tea Road Addis AA ET").forEach { assertTrue(screen, screen.contains(it)) }
        assertTrue(screen, screen.contains("Edit profile") && screen.contains("Verify email") && !screen.contains("Connect") && !screen.contains("Verify secondary email"))
        profile.findViewById<View>(R.id.btnMail).performClick()
        val verify = host.follow(profile, VerificationCodeActivity::class.java)
        assertEquals(listOf("primary_email", "nora@example.com"), body("/user/get-activation-link/").let { listOf(it.getString("email_type"), it.getString("email")) })
        type(verify, R.id.codePinField, "1234")
        assertTrue(idleUntil { verify.isFinishing })
        assertEquals(listOf("1234", "primary_email"), body("/user/verify-email-and-phone/").let { listOf(it.getString("key"), it.getString("type")) })
        assertEquals("JWT t5", host.backend.requests().last().headers["Authorization"])

        host.backend.reply("/prodNservices/getFilteredproductAndSerivicesPerUser/nora@example.com/", 200, """{"totalPages": 1, "result": [
 {"industry_subtype": null, "industry_type": {"industry_type": "Trade"}, "files": [], "trade": {"title": "Green tea", "currency": "USD", "price": 5.0}},
 {"industry_subtype": null, "industry_type": {"industry_type": "Trade"}, "files": [], "trade": {"title": "Black tea", "currency": "USD", "price": 4.0}}]}""")
        profile.findViewById<View>(R.id.li_productServices).performClick()
        val listings = host.follow(profile, PersonDetailsFrameActivity::class.java)
        assertTrue(idleUntil { listings.findViewById<RecyclerView>(R.id.recyc_chat_list)?.adapter?.itemCount == 2 })

        profile.findViewById<View>(R.id.iv_prof).performClick()
        val photo = host.follow(profile, FullScreenImageActivity::class.java)
        photo.findViewById<View>(R.id.li_remove).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == photo.getString(R.string.profile_picture_removed_success) })
        assertEquals("", getStringFromLoginPref(app, app, "profilepicture"))

        profile.findViewById<View>(R.id.tvEditProf).performClick()
        val edit = host.follow(profile, NewEditProfileActivity::class.java)
        assertEquals("Nora", edit.findViewById<EditText>(R.id.etFirstName).text.toString())
        type(edit, R.id.etBio, "Buys green tea")
        edit.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(idleUntil { edit.isFinishing })
        assertEquals("Buys green tea", body("/user/profile-update-name-address/").getString("bio"))
    }

    @Test
    fun anotherUsersProfileShowsTheConnectionAndItsChatButtonOpensTheRoom() {
        signedIn()
        host.launch(MainActivity::class.java)
        host.backend.reply("/network/user-info/7/", 200, """{"is_phone_verfied": true, "is_email_verified": true, "is_secondary_email_verified": true,
 "is_connected": true, "is_requested": false, "employee_profile": {"id": 71, "company": null, "user": {"user": {"first_name": "Omar", "last_name": "P",
 "email": "o@example.com"}, "imgUrl": null, "bio": "Sells tea", "profession": "Seller", "secondary_email": ""}},
 "person": {"network_code": "+1", "phone_number": "5550107", "country_code": "US"}}""")
        host.backend.reply("/chat/NewSingleRoom/", 200, """{"result": {"id": 300, "updated_at": "2026-12-01T00:00:00.000Z", "users": [
 {"id": 51, "user": null}, {"id": 71, "online_status": "2026-12-01T00:00:00.000Z", "company": null, "user": {"imgUrl": null,
 "user": {"username": "o@example.com", "first_name": "Omar", "last_name": "P", "email": "o@example.com", "id": 7}}}]}}""")
        val intent = Intent(app, ProfileViewActivity::class.java).putExtra("secUserName", "Omar P").putExtra("userImg", "").putExtra("roomId", 7)
        val profile = host.launch(ProfileViewActivity::class.java, intent)
        assertTrue(idleUntil { screenText(profile).contains("Sells tea") })
        assertTrue(screenText(profile).let { it.contains("Connected") && it.contains("No Network") && it.contains("+15550107") && !it.contains("Edit profile") })
        profile.findViewById<View>(R.id.tvBubbles).performClick()
        assertTrue(idleUntil { shadowOf(profile).nextStartedActivity?.component?.className == ChatActivity::class.java.name })
        assertEquals(71, body("/chat/NewSingleRoom/").getInt("user2"))
    }

    @Test
    fun editProfileWithoutFirstNameShowsTheAppsMessageAndSendsNothing() {
        signedIn()
        val edit = host.launch(NewEditProfileActivity::class.java)
        type(edit, R.id.etLastName, "Lee")
        edit.findViewById<View>(R.id.btnSave).performClick()
        idleUntil(1) { false }
        assertEquals(edit.getString(R.string.please_add), edit.findViewById<EditText>(R.id.etFirstName).error)
        assertTrue(host.paths().isEmpty())
    }

    @Test
    fun settingsShowTheProfileVisibilityAndSaveTheNewChoice() {
        signedIn()
        host.backend.reply("/user/EmployeeVisibilitySettings/", 200, """{"detail": {"profile_visibility": "C", "network_visibility": "E", "bubble_visibility": "E"}}""")
        val settings = host.launch(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.li_profileSettings).performClick()
        val profileSettings = host.follow(settings, ProfileSettingsActivity::class.java)
        val icon = profileSettings.findViewById<android.widget.ImageView>(R.id.ivProfileVisibility)
        assertTrue(idleUntil { icon.drawable?.let { shadowOf(it).createdFromResId } == R.drawable.ic_external_connection })
        profileSettings.findViewById<View>(R.id.liProfileVisibility).performClick()
        val options = host.follow(profileSettings, VisibilityOptionsActivity::class.java)
        assertEquals(View.VISIBLE, options.findViewById<View>(R.id.ivtickConnection).visibility)
        host.backend.reply("/user/EmployeeVisibilitySettings/", 200, """{"details": "Visibility updated"}""")
        options.findViewById<View>(R.id.liNoone).performClick()
        options.findViewById<View>(R.id.btnUpdate).performClick()
        assertTrue(idleUntil { options.isFinishing })
        val put = host.backend.requests().last()
        assertEquals("PUT", put.method)
        assertEquals(listOf("NO", "E"), JSONObject(put.body).let { listOf(it.getString("profile_visibility"), it.getString("network_visibility")) })
        assertEquals("Visibility updated", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updatePasswordSendsTheThreeFieldsAndAnEmptyOldPasswordSendsNothing() {
        signedIn()
        host.backend.reply("/user/EmployeeVisibilitySettings/", 200, "{}")
        val profileSettings = host.launch(ProfileSettingsActivity::class.java)
        profileSettings.findViewById<View>(R.id.li_change_pw).performClick()
        val update = host.follow(profileSettings, UpdatePasswordActivity::class.java)
        val sent = host.paths().size
        assertTrue(screenText(update), screenText(update).contains("Old password") && !screenText(update).contains("Password updated"))
        type(update, R.id.up_et_newpassword, "Fresh@22")
        type(update, R.id.up_et_repeatpassword, "Fresh@22")
        update.findViewById<View>(R.id.tvSave).performClick()
        assertEquals("Please enter old passowrd", ShadowToast.getTextOfLatestToast())
        idleUntil(1) { false }
        assertEquals(sent, host.paths().size)
        type(update, R.id.up_et_oldpassword, "Old@1111")
        update.findViewById<View>(R.id.tvSave).performClick()
        assertTrue(screenText(update), idleUntil { screenText(update).let { it.contains("Password updated") && !it.contains("Old password") && it.lines().none { l -> l.trim() == "Update" } } })
        assertEquals(listOf("Old@1111", "Fresh@22", "Fresh@22"), body("/user/update-password/").let { b -> listOf("old_password", "new_password", "ConfirmPassword").map { b.getString(it) } })
    }

    @Test
    fun alertSettingsShowTheServersFlagsAndSendAllOfThemOnAToggle() {
        signedIn()
        host.backend.reply("/user/NotificationSettings/", 200, """{"data": {"upvote": true, "reboardcast": false, "tag_list": true, "bubbles": true, "groups": false,
 "new_quotation": true, "edit_quotation": false, "update_participnats_quotation": true, "update_attachments_quotation": false, "bid_offer_quotation": true,
 "accept_reject_quotation": false, "new_contract": true, "update_contract": false, "update_participnats_contract": true, "update_attachments_contract": false,
 "accept_reject_contract": true, "cancel_contract": false, "network_permissions": true, "network_requests": false, "inactive_account": true,
 "market_bid": false, "market_likes_views": true, "email_alerts": false}}""")
        val alerts = host.launch(AlertsSettingActivity::class.java)
        val groups = alerts.findViewById<Switch>(R.id.bubblesGroup)
        assertTrue(idleUntil { alerts.findViewById<Switch>(R.id.broadcastLikeSwitch).isChecked })
        assertEquals(false, groups.isChecked)
        groups.performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == alerts.getString(R.string.update) })
        val put = host.backend.requests().last()
        assertEquals("PUT", put.method)
        val sent = JSONObject(put.body)
        assertEquals(23, sent.length())
        assertEquals(listOf(true, true, false), listOf("groups", "upvote", "email_alerts").map { sent.getBoolean(it) })
    }

    @Test
    fun featuresShowThePlansQuotasAndLanguageChoiceRestartsTheMainScreen() {
        signedIn()
        host.backend.reply("/payments/get_current_plan/", 200, """{"subscription": {"subscription": {"subscription_end_date": "2027-03-01T00:00:00.000Z"},
 "auto_verification": 5, "auto_verification_remaining": 2, "no_of_quotations": 10, "no_of_quotations_remaining": 3, "no_of_contracts": 8,
 "no_of_contracts_remaining": 6, "no_of_listings": 4, "no_of_listings_remaining": 1, "network_storage": 5.0, "network_storage_remaining": 1.25}}""")
        val features = host.launch(FeaturesSettingsActivity::class.java)
        assertTrue(idleUntil { features.findViewById<android.widget.TextView>(R.id.tvUsedQuotation).text == "7" })
        val screen = screenText(features)
        listOf("3.75 GB", "1.25 GB", "Mar 01, 2027").forEach { assertTrue(screen, screen.contains(it)) }
        val language = host.launch(ChangeLanguageActivity::class.java)
        language.findViewById<View>(R.id.liChinees).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(language).nextStartedActivity.component!!.className)
        assertEquals("zh", getStringFromLoginPref(app, app, com.tech.hailu.utils.Constants.language))
    }
}

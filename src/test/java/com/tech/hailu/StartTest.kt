package com.tech.hailu

import android.view.View
import android.widget.EditText
import com.smarteist.autoimageslider.SliderView
import com.tech.hailu.activities.LoginActivity
import com.tech.hailu.activities.adminlogs.AdminLogsActivity
import com.tech.hailu.run.AppHost
import com.tech.hailu.run.idleUntil
import com.tech.hailu.run.screenText
import com.tech.hailu.run.wordBeside
import com.tech.hailu.utils.getIntFromLoginPref
import com.tech.hailu.utils.getStringFromLoginPref
import com.tech.hailu.utils.putBoolInLoginPref
import com.tech.hailu.utils.putStringInLoginPref
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Onboarding, log in, the main screen with its badges and log out; the way in from the Me tab to the logs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val host = AppHost(File("stubs/backend/data"))
    private val app = org.robolectric.RuntimeEnvironment.getApplication()

    @After fun close() = host.close()

    private fun loginScreen(): LoginActivity {
        val onboarding = host.launch(OnBoardingActivity::class.java)
        onboarding.findViewById<View>(R.id.bt_login).performClick()
        return host.follow(onboarding, LoginActivity::class.java)
    }

    private fun logIn(login: LoginActivity, email: String, password: String) {
        login.findViewById<EditText>(R.id.et_mail).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText(password)
        login.findViewById<View>(R.id.bt_login).performClick()
    }

    @Test
    fun onboardingShowsSlidesAndBothButtons() {
        val onboarding = host.launch(OnBoardingActivity::class.java)
        assertEquals(6, onboarding.findViewById<SliderView>(R.id.imageSlider).adapter!!.count)
        val screen = screenText(onboarding)
        assertTrue(screen, screen.contains("Login"))
        assertTrue(screen, screen.contains("Sign up"))
    }

    @Test
    fun loginLooksUpTheAddressPostsTheCredentialsAndOpensTheMainScreen() {
        val login = loginScreen()
        logIn(login, "demo@example.com", "secret")
        host.follow(login, MainActivity::class.java)
        val paths = host.paths()
        assertEquals("/ip/", paths[0])
        val post = host.backend.requests().first { it.path == "/user/login/" }
        assertEquals("POST", post.method)
        assertTrue(post.body, post.body.contains("\"username\":\"demo@example.com\"") && post.body.contains("\"ip\":\"127.0.0.1\""))
        assertEquals("demo-token", getStringFromLoginPref(app, app, "token"))
        assertEquals(21, getIntFromLoginPref(app, app, "companyId"))
        assertEquals("Demo Trading", getStringFromLoginPref(app, app, "companyname"))
    }

    @Test
    fun refusedLoginShowsTheServersMessageAndStays() {
        host.backend.reply("/user/login/", 400, "{\"detail\": \"Wrong e-mail or password\"}")
        val login = loginScreen()
        logIn(login, "demo@example.com", "wrong")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Wrong e-mail or password" })
        assertNull(shadowOf(login).nextStartedActivity)
        assertTrue(login.findViewById<View>(R.id.bt_login).isEnabled)
        assertEquals("", getStringFromLoginPref(app, app, "token"))
        // A login that gets no answer at all (nothing listens there) gives the button back too.
        com.tech.hailu.utils.Urls.baseUrl = "http://127.0.0.1:1/"
        logIn(login, "demo@example.com", "secret")
        assertTrue(idleUntil { login.findViewById<View>(R.id.bt_login).isEnabled })
    }

    @Test
    fun aLoginAnswerWithoutTheUsersInfoShowsAnErrorAndStays() {
        host.backend.reply("/user/login/", 200, "{\"token\": \"demo-token\"}")
        val login = loginScreen()
        logIn(login, "demo@example.com", "secret")
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == login.getString(R.string.something_went_wrong) })
        assertNull(shadowOf(login).nextStartedActivity)
        assertEquals("", getStringFromLoginPref(app, app, "token"))
    }

    @Test
    fun aLoginScreenRestoredWithoutTheOnboardingScreenOpensTheMainScreenAndCloses() {
        OnBoardingActivity.onBoardingActivityInstance = null
        val login = host.launch(LoginActivity::class.java)
        logIn(login, "demo@example.com", "secret")
        host.follow(login, MainActivity::class.java)
        assertTrue(login.isFinishing)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyEmailShowsTheAppsMessageAndSendsNothing() {
        val login = loginScreen()
        logIn(login, "", "secret")
        idleUntil(1) { false }
        assertEquals(login.getString(R.string.enter_email_phone), ShadowToast.getTextOfLatestToast())
        assertTrue(host.paths().isEmpty())
    }

    @Test
    fun mainScreenShowsFiveTabsWithBadgesAndTheMeTabsLogOutReturnsToOnboarding() {
        putStringInLoginPref(app, "token", "demo-token")
        val main = host.launch(MainActivity::class.java)
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayoutMain)
        assertTrue(idleUntil { tabs.getTabAt(2)?.badge != null })
        assertEquals(listOf("Bubbles", "Contacts", "Work", "Alerts", "Me"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf(true, false, true, false, false), (0 until 5).map { tabs.getTabAt(it)!!.badge != null })
        assertTrue(host.backend.requests().any { it.path == "/network/all-drop-downs/" && it.headers["Authorization"] == "JWT demo-token" })

        tabs.getTabAt(2)!!.select()
        idleUntil(1) { false }
        assertEquals("Add", wordBeside(main, R.id.img_add))
        main.findViewById<View>(R.id.img_add).performClick()
        ShadowDialog.getLatestDialog().apply { assertTrue(isShowing && findViewById<View>(R.id.liCreateQut) != null) }.dismiss()

        tabs.getTabAt(4)!!.select()
        idleUntil(1) { false }
        assertTrue(screenText(main), screenText(main).contains("Log out"))
        val shown = ArrayList<View>().also { main.window.decorView.findViewsWithText(it, "Log out", View.FIND_VIEWS_WITH_TEXT) }.single { it.isShown }
        generateSequence(shown) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        host.follow(main, OnBoardingActivity::class.java)
        assertTrue(host.paths().contains("/user/logout/"))
        assertEquals("", getStringFromLoginPref(app, app, "token"))
        assertTrue(screenText(main), main.isFinishing)
    }

    @Test
    fun theMeTabsLogsRowOpensTheAdminLogs() {
        putStringInLoginPref(app, "token", "demo-token")
        putBoolInLoginPref(app, "isCurrentAdmin", true)
        val main = host.launch(MainActivity::class.java)
        main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayoutMain).getTabAt(4)!!.select()
        idleUntil(1) { false }
        assertTrue(screenText(main), screenText(main).contains("Admin Logs"))
        main.findViewById<View>(R.id.liLogs).performClick()
        assertEquals("ProductServices", host.follow(main, AdminLogsActivity::class.java).intent.getStringExtra("from"))
    }
}

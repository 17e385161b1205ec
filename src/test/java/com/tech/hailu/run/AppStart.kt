/*
 * Drives the app from the command line. It opens onboarding and prints it, and when an email
 * property is given it logs in through the real login screen and prints the screen that follows.
 * The host is closed on every path out, including the early returns.
 */
package com.tech.hailu.run

import android.view.View
import android.widget.EditText
import com.tech.hailu.MainActivity
import com.tech.hailu.OnBoardingActivity
import com.tech.hailu.R
import com.tech.hailu.activities.LoginActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The start command (README): runs the app in Robolectric against the backend stand-in and prints each screen.
 * mvn -q test -Dtest=AppStart [-Ddata=folder] [-Demail=... -Dpassword=...]
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val host = AppHost(File(System.getProperty("data", "stubs/backend/data")))
        try {
            val onboarding = host.launch(OnBoardingActivity::class.java)
            println(screenText(onboarding))
            // Without -Demail the run ends here, after printing only the onboarding screen.
            val email = System.getProperty("email") ?: return
            onboarding.findViewById<View>(R.id.bt_login).performClick()
            val login = host.follow(onboarding, LoginActivity::class.java)
            login.findViewById<EditText>(R.id.et_mail).setText(email)
            login.findViewById<EditText>(R.id.et_password).setText(System.getProperty("password", ""))
            login.findViewById<View>(R.id.bt_login).performClick()
            // If login never starts MainActivity, follow throws. The login screen and its latest
            // toast are printed instead, which is how a refused login shows up.
            val main = runCatching { host.follow(login, MainActivity::class.java) }.getOrElse {
                println(screenText(login))
                println("message: " + ShadowToast.getTextOfLatestToast())
                return
            }
            // A predicate that never holds makes this a fixed five-second run of the main looper,
            // so backend replies can fill MainActivity before it is printed.
            idleUntil(5) { false }
            println(screenText(main))
        } finally {
            host.close()
        }
    }
}

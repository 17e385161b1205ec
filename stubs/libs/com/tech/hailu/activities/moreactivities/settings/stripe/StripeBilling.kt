// Stand-in for the Stripe card gateway, which can't be reached here: every charge is declined (no payment token) unless a test sets token.
package com.tech.hailu.activities.moreactivities.settings.stripe

object StripeBilling {
    var token: String? = null

    fun charge(cardNumber: String, amount: String): String? = token
}

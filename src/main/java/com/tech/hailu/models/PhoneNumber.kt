/*
 * Mutable pair of a contact's display name and number, both initially null.
 */
package com.tech.hailu.models

class PhoneNumber {
    var display_name: String? = null
    var number: String? = null
}

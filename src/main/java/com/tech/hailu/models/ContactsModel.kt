/*
 * Open holder for one contact's name, number and page index.
 */
package com.tech.hailu.models

open class ContactsModel {
    var pageNo: Int? = null
    var contactName: String? = null
    var contactNumber: String? = null
}

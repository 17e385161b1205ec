/*
 * Gives ContactsModel a second name; both names denote one type.
 */
package com.tech.hailu.abstractclasses

typealias PhoneNumbersModel = com.tech.hailu.models.ContactsModel

/*
 * Gives BaseListModel a second name; both names denote one type.
 */
package com.tech.hailu.abstractclasses

typealias ChatsModelRoom = com.tech.hailu.models.BaseListModel

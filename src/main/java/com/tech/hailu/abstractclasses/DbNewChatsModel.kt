/*
 * Gives NewChatsListModel a second name; both names denote one type.
 */
package com.tech.hailu.abstractclasses

typealias DbNewChatsModel = com.tech.hailu.models.chatroommodels.NewChatsListModel

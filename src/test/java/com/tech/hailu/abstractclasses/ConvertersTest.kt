/*
 * Round-trips one chat message through the Converters pair, list to string and back, and checks
 * that its text, id and delivered flag come out equal and that nothing is added.
 */
package com.tech.hailu.abstractclasses

import com.tech.hailu.models.MessagesModel
import org.junit.Assert.assertEquals
import org.junit.Test

class ConvertersTest {
    @Test
    fun chatMessagesSurviveTheRoomColumn() {
        val msg = MessagesModel().apply { textMsg = "hello"; messageId = 7; isMsgDelivered = true }
        val converters = Converters()
        val back = converters.fromString(converters.fromArrayList(arrayListOf(msg)))
        assertEquals(1, back.size)
        assertEquals("hello", back[0].textMsg)
        assertEquals(7, back[0].messageId)
        assertEquals(true, back[0].isMsgDelivered)
    }
}

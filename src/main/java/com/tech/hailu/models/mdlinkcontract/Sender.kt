/*
 * A plain class with no fields; only its CREATOR companion, a GsonCreator, is declared.
 */
package com.tech.hailu.models.mdlinkcontract

import com.tech.hailu.models.GsonCreator
import com.tech.hailu.models.GsonParcelable

class Sender : GsonParcelable() {
    companion object CREATOR : GsonCreator<Sender>(Sender::class.java)
}

/*
 * Captures ArrayList<MDShippingLine> as a runtime type so Gson can deserialize JSON arrays into
 * it.
 */
package com.tech.hailu.activities.networkscreen.addindustry

import com.google.gson.reflect.TypeToken
import com.tech.hailu.models.MDNetwork.MDShippingLine

class AirShippingLinesTypeToken : TypeToken<ArrayList<MDShippingLine>>() {

}

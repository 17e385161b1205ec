/*
 * Captures ArrayList<MDPrefferedRoutes> as a runtime type so Gson can deserialize JSON arrays into
 * it.
 */
package com.tech.hailu.activities.networkscreen.addindustry

import com.google.gson.reflect.TypeToken
import com.tech.hailu.models.MDPrefferedRoutes

class RoadPolPodTypeToken : TypeToken<ArrayList<MDPrefferedRoutes>>() {

}

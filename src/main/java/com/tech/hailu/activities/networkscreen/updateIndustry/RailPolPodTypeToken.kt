/*
 * Captures ArrayList<MDPrefferedRoutes> as a Gson TypeToken, so a JSON array can be parsed into
 * that list type.
 */
package com.tech.hailu.activities.networkscreen.updateIndustry

import com.google.gson.reflect.TypeToken
import com.tech.hailu.models.MDPrefferedRoutes

import java.util.ArrayList

class RailPolPodTypeToken : TypeToken<ArrayList<MDPrefferedRoutes>>() {
}

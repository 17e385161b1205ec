/*
 * Holds a list of Re items plus a name-keyed map of extra JSON objects.
 */
package com.tech.hailu.models

import org.json.JSONObject

class Example {

    var res: List<Re>? = null

    val additionalProperties: HashMap<String, JSONObject> =
        HashMap<String, JSONObject>()

    /**
     * Stores value under name, replacing any object already kept under that name.
     */
    fun setAdditionalProperty(name: String, value: JSONObject) {
        additionalProperties[name] = value
    }

}

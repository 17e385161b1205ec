/*
 * Holds one visitor entry: country, IP, coordinates as strings, and a total.
 */
package com.tech.hailu.models

class MDVisitors {
    var country: String? = null
    var ip: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var total: Int? = null
}

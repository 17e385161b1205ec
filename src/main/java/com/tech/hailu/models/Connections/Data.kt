/*
 * Holds one connection entry with its nested company; set_requested writes is_requested.
 */
package com.tech.hailu.models.Connections

data class Data(var admin: String?, var company: Company?, var is_requested: Boolean?, var request_status: String?) {
    fun set_requested(requested: Boolean) { is_requested = requested }

    data class Company(var id: Int?, var name: String?, var imagePath: String?, var key_person_id: Int?)
}

/*
 * hide_type is the only non-nullable field; employee_hide wraps a UserXX and network_hide holds a
 * Network.
 */
package com.tech.hailu.models.mdbroadcastsettings

import com.tech.hailu.models.MDHverification.Network

data class MDBroadcastSettings(var id: Int?, var hide_type: String, var employee_hide: EmployeeHide?, var network_hide: Network?) {
    data class EmployeeHide(var user: UserXX?)
}

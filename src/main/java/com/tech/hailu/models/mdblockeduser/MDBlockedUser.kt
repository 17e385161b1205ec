/*
 * Blocked employee, with its id and User, paired with a room_id.
 */
package com.tech.hailu.models.mdblockeduser

import com.tech.hailu.models.MDHverification.User

data class MDBlockedUser(var employee: Employee?, var room_id: Int?) {
    data class Employee(var id: Int?, var user: User?)
}

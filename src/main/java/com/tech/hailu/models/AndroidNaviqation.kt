/*
 * Holds a single nullable contract_id, null until assigned.
 */
package com.tech.hailu.models

class AndroidNaviqation() {
    var contract_id: String? = null

}

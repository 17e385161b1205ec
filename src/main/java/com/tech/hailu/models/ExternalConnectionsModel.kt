/*
 * Holds a single optional network name, null until a caller sets it.
 */
package com.tech.hailu.models

class ExternalConnectionsModel {

    var networkName:String?=null

}

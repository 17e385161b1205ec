/*
 * Holds a location's name and detail text, both null until set.
 */
package com.tech.hailu.models

class LocationModel {
    var locationDet: String?=null
    var locationName: String?=null
}

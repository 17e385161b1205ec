/*
 * Pairs a service's name with its value, both as text, starting empty.
 */
package com.tech.hailu.models

class ServicesInvoiceModel {
    var serviceName:String = ""
    var serviceValue:String = ""
}

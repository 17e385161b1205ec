/*
 * Records which of three roles are ticked, each null until set, and an industry type that starts
 * empty.
 */
package com.tech.hailu.models

class IndustryInfoModel {

    var isManufactureChecked:Boolean?=null
    var isAgentChecked:Boolean?=null
    var isTraderChecked:Boolean?=null
    var industryType: String = ""

}

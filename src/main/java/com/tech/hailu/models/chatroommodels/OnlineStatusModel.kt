/*
 * Reports whether the employee identified by userEmpId is online.
 */
package com.tech.hailu.models.chatroommodels

class OnlineStatusModel {
    var isUserOnline:Boolean=false
    var userEmpId:Int=0
}

/*
 * A contract's sender and receiver with its trade_type, plus a list of viewers; every person
 * shares the Person shape of id, names, image path and company.
 */
package com.tech.hailu.models.mdcontractparticipant

data class MDContractParticipantViewers(var participants: Participants?, var viewers: List<Person>?) {
    data class Participants(var sender: Person?, var receiver: Person?, var trade_type: String?)
    data class Person(var id: Int?, var first_name: String?, var last_name: String?, var img_path: String?, var company_name: String?)
}

/*
 * Participant row holding an id, a User and a nullable isSelected flag.
 */
package com.tech.hailu.models.mdExternalConnections

import com.tech.hailu.models.MDHverification.User

data class MDECParticipant(var id: Int?, var user: User?, var isSelected: Boolean?)

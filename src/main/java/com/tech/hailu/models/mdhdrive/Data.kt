/*
 * One stored file: path, size, type, name, id and a nullable selection flag.
 */
package com.tech.hailu.models.mdhdrive

data class Data(var filePath: String?, var fileSize: Double?, var fileType: String?, var file_name: String?, var isSelected: Boolean?, var id: Int?)

/*
 * Folder listing: files, the current, previous and next folders, and Stats with allowed and
 * remaining storage as Doubles.
 */
package com.tech.hailu.models.mdhdrive

data class MDHDrive(
    var data: List<Data>?, var current_folder: Folder?, var previous_folder: Folder?, var next_folders: List<Folder>?, var stats: Stats?
) {
    data class Folder(var id: Int?, var nameDir: String?, var parentDir: Int?)
    data class Stats(var allowed: Double?, var remainig: Double?)
}

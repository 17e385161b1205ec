/*
 * Mutable attachment record with non-null defaults: empty strings, zero id, both flags false.
 */
package com.tech.hailu.models

class AttachmentsModel() {
    var photoPath = ""
    var attachmentText = ""
    var productId = 0
    var isSelected=false
    var alreadyUploaded=false
}

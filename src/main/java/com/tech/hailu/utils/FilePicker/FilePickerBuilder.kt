/*
 * Setters return the builder for chaining and only fill fields, except the theme and orientation
 * setters, which write to the shared PickerManager object and so reach every later picker.
 * intent() turns the fields into FilePickerActivity extras when a pick method runs. The request
 * code lets callers tell photos from documents.
 */
package com.tech.hailu.utils.FilePicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import com.tech.hailu.utils.Constants

/** Collects the picker's options and starts FilePickerActivity, which answers with "SELECTED_PHOTOS" or "SELECTED_DOCS". */
class FilePickerBuilder {
    private var maxCount = 9
    private var selected = ArrayList<String>()
    private var title: String? = null
    private var selectAll = false
    /**
     * An insertion-ordered set, so repeated MIME types collapse to one and keep their first
     * position.
     */
    private val mimeTypes = LinkedHashSet<String>()
    private var sortByName = false

    fun setMaxCount(count: Int) = apply { maxCount = count }
    /**
     * Nulls are dropped, and a null list clears the selection.
     */
    fun setSelectedFiles(files: List<String?>?) = apply { selected = ArrayList(files.orEmpty().filterNotNull()) }
    fun setActivityTheme(theme: Int) = apply { PickerManager.theme = theme }
    fun setActivityTitle(title: String) = apply { this.title = title }
    fun enableSelectAll(enable: Boolean) = apply { selectAll = enable }
    fun withOrientation(orientation: Int) = apply { PickerManager.orientation = orientation }
    fun sortDocumentsBy(type: SortingTypes) = apply { sortByName = type == SortingTypes.name }

    /**
     * Only adds types; passing false leaves earlier ones in place.
     */
    fun enableDocSupport(enable: Boolean) = apply {
        if (enable) addFileSupport("DOC", arrayOf("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt"))
    }

    fun addFileSupport(title: String, extensions: Array<String>, icon: Int = 0) = apply {
        // Only the extensions count here: each is stripped of leading dots, lower-cased and looked
        // up, unknown ones are skipped, and "DOC" and ".doc" add one type.
        for (e in extensions) MimeTypeMap.getSingleton().getMimeTypeFromExtension(e.trimStart('.').lowercase())?.let { mimeTypes.add(it) }
    }

    private fun intent(context: Context, photos: Boolean) = Intent(context, FilePickerActivity::class.java)
        .putExtra(FilePickerActivity.PHOTOS, photos)
        .putExtra(FilePickerActivity.MAX, maxCount)
        .putExtra(FilePickerActivity.MULTIPLE, selectAll || maxCount > 1)
        .putStringArrayListExtra(FilePickerActivity.SELECTED, selected)
        .putExtra(FilePickerActivity.TITLE, title)
        .putExtra(FilePickerActivity.TYPES, if (photos) arrayOf("image/*") else mimeTypes.toTypedArray())
        .putExtra(FilePickerActivity.SORT, sortByName)

    fun pickPhoto(activity: Activity) = activity.startActivityForResult(intent(activity, true), Constants.GALLERY_SUCCESS_CODE)
    /**
     * The Fragment variants deliver the result to the fragment's onActivityResult.
     */
    fun pickPhoto(fragment: Fragment) = fragment.startActivityForResult(intent(fragment.requireContext(), true), Constants.GALLERY_SUCCESS_CODE)
    fun pickFile(activity: Activity) = activity.startActivityForResult(intent(activity, false), Constants.REQUEST_CODE_DOC)
    fun pickFile(fragment: Fragment) = fragment.startActivityForResult(intent(fragment.requireContext(), false), Constants.REQUEST_CODE_DOC)

    companion object {
        // Each access builds a fresh builder, so options never carry over between picks.
        val instance: FilePickerBuilder
            get() = FilePickerBuilder()

        @JvmName("newInstance")
        fun getInstance() = FilePickerBuilder()
    }
}

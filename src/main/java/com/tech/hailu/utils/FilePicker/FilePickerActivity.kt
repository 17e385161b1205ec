/*
 * Launched by FilePickerBuilder with options as extras, it opens one ACTION_GET_CONTENT chooser.
 * It turns the returned Uris into file paths, filters and trims them, and finishes with them in a
 * result Intent. A cancel or an empty pick finishes with RESULT_CANCELED.
 */
package com.tech.hailu.utils.FilePicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tech.hailu.R
import com.tech.hailu.utils.videotrimmer.TrimmerUtils
import java.io.File

/** Opens the system picker with the builder's options and returns the chosen files' paths. */
class FilePickerActivity : BaseFilePickerActivity() {
    /**
     * Set when the activity is recreated from saved state, so initView doesn't open a second
     * chooser; the first one's result still arrives here.
     */
    private var restored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        restored = savedInstanceState != null
        onCreate(savedInstanceState, R.layout.activity_file_picker)
    }

    override fun initView() {
        title = intent.getStringExtra(TITLE) ?: title
        if (restored) return
        val types = intent.getStringArrayExtra(TYPES).orEmpty()
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getBooleanExtra(MULTIPLE, false))
            .setType(if (types.size == 1) types[0] else "*/*")
        if (types.size > 1) pick.putExtra(Intent.EXTRA_MIME_TYPES, types)
        startActivityForResult(Intent.createChooser(pick, title), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uris = ArrayList<Uri>()
        // Multiple picks arrive in clipData; a single pick comes only in data, which is used when
        // the clip list is empty.
        data?.clipData?.let { c -> for (i in 0 until c.itemCount) uris.add(c.getItemAt(i).uri) }
        if (uris.isEmpty()) data?.data?.let { uris.add(it) }
        if (resultCode != Activity.RESULT_OK || uris.isEmpty()) {
            setResult(Activity.RESULT_CANCELED)
            return finish()
        }
        val selected = intent.getStringArrayListExtra(SELECTED).orEmpty()
        // Paths that can't be resolved, are already selected or repeat are dropped, then the list
        // is cut to MAX (at least 1): with MAX 2 and picks a, b, c where a is selected, the result
        // is b, c.
        var paths = uris.mapNotNull { TrimmerUtils.getPath(this, it) }.filter { it !in selected }.distinct()
            .take(maxOf(intent.getIntExtra(MAX, 9), 1))
        if (intent.getBooleanExtra(SORT, false)) paths = paths.sortedBy { File(it).name.lowercase() }
        // PHOTOS defaults to true, so the key is SELECTED_PHOTOS unless it is set otherwise.
        val key = if (intent.getBooleanExtra(PHOTOS, true)) "SELECTED_PHOTOS" else "SELECTED_DOCS"
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(key, ArrayList(paths)))
        finish()
    }

    companion object {
        const val PHOTOS = "photos"
        const val MAX = "max"
        const val MULTIPLE = "multiple"
        const val SELECTED = "selected"
        const val TITLE = "title"
        const val TYPES = "types"
        const val SORT = "sort"
    }
}

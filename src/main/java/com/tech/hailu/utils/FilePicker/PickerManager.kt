/*
 * Holds the picker theme and orientation that FilePickerBuilder sets; as one object, they are
 * shared by all builders in the process.
 */
package com.tech.hailu.utils.FilePicker

import android.content.pm.ActivityInfo
import com.tech.hailu.R

object PickerManager {
    var theme: Int = R.style.FilePickerTheme
    var orientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
}

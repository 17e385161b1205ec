/*
 * Base picker fragment with a shared FILE_TYPE string that only this class can reassign.
 */
package com.tech.hailu.utils.FilePicker

import androidx.fragment.app.Fragment

abstract class BaseFilePickerFragment : androidx.fragment.app.Fragment(){
    companion object {
        var FILE_TYPE = "FILE_TYPE"
            private set
    }
}

/*
 * Sort choices for FilePickerBuilder.sortDocumentsBy; only name turns on sorting the result by
 * lower-cased file name.
 */
package com.tech.hailu.utils.FilePicker;

public enum SortingTypes { name, none }

/*
 * Callbacks for trim start, a result Uri, cancellation and errors.
 */
package com.tech.hailu.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    void getResult(final Uri uri);

    void cancelAction();

    void onError(final String message);
}

// Stand-in for PictureSelector 2.2.x's rxbus2 ThreadMode (not served by any registry): only the members the app calls.
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    /** On the posting thread. */
    CURRENT_THREAD,
    /** On the main thread. */
    MAIN
}

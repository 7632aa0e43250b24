// Stand-in for PictureSelector 2.2.x's StringUtils (not served by any registry): only the members the app calls.
package com.luck.picture.lib.tools;

public final class StringUtils {

    private StringUtils() {
    }

    /** Whether a folder title names the all-media folder, the one that holds the camera cell. */
    public static boolean isCamera(String title) {
        return title != null && (title.startsWith("相机胶卷") || title.startsWith("Camera Roll"));
    }
}

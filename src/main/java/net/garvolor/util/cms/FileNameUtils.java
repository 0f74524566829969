/*
 * Checks whether a file name ends in one of six image extensions. The part after the last dot is
 * compared without regard to case.
 */
package net.garvolor.util.cms;

import java.util.Locale;

/** File-name checks. */
public class FileNameUtils {

    private static final String[] IMG_EXTS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /** Whether the file name has an image extension. */
    public static Boolean checkImg(String filename) {
        if (filename == null || filename.lastIndexOf('.') < 0) {
            return false;
        }
        // Only the text after the last dot counts. "a.tar.PNG" gives "png", and a name that ends
        // in a dot gives "", which matches nothing.
        String ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String e : IMG_EXTS) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}

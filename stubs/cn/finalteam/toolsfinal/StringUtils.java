/*
 * Stand-in for GalleryFinal's toolsfinal StringUtils (no registry serves the library): the one
 * check the app calls.
 */
package cn.finalteam.toolsfinal;

public class StringUtils {

    /** null, empty or only white space */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}

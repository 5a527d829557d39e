/*
 * Treats null and zero-length character sequences alike as empty.
 */
package unnamed;

public abstract class TextUtils2 {
    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }
}

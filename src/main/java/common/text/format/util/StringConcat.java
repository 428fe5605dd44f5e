/*
 * Appends each part to one StringBuilder. No parts give an empty string, and a null part appears
 * as "null".
 */
package common.text.format.util;

/**
 * Joins strings in order: ("a", "/", "b") gives "a/b".
 */
public class StringConcat {
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}

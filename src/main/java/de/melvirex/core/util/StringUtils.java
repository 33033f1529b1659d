package de.melvirex.core.util;

import java.util.regex.Pattern;

/**
 * Utility class for the string checks that ValidationUtils rests on.
 */
public final class StringUtils {

    /**
     * A plain local@domain.tld check: no white space, one @, and a dot in the domain.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$");

    /**
     * Throws so that not even a reflective call can create an instance; the class holds only
     * static checks.
     */
    private StringUtils() {
        throw new UnsupportedOperationException("Utility class");
    }

    /**
     * @param str The string to check
     * @return true if the string is null or empty
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * @param str The string to check
     * @return true if the string is null, empty, or only white space
     */
    public static boolean isBlank(String str) {
        return str == null || str.isBlank();
    }

    /**
     * @param email The email to check
     * @return true if the email has a valid format; false for null or empty
     */
    public static boolean isValidEmail(String email) {
        return !isEmpty(email) && EMAIL_PATTERN.matcher(email).matches();
    }
}

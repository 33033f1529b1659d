package de.melvirex.core.util;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Utility class for validation operations.
 * Provides comprehensive validation methods including null checks, range validation, and format validation.
 * The require methods throw IllegalArgumentException with descriptive messages when validation fails.
 *
 */
public final class ValidationUtils {

    /**
     * Allows an optional leading plus, then 7 to 20 digits, spaces, hyphens or parentheses; input
     * is trimmed before matching.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^[+]?[0-9\\s\\-()]{7,20}$");
    private static final Pattern GERMAN_POSTAL_CODE = Pattern.compile("^\\d{5}$");
    /**
     * Input is trimmed and upper-cased before matching, so lower-case plates are accepted; umlauts
     * are allowed only in the first group.
     */
    private static final Pattern GERMAN_LICENSE_PLATE = Pattern.compile("^[A-ZÄÖÜ]{1,3}\\s?[A-Z]{1,2}\\s?\\d{1,4}[H]?$");

    /**
     * Throwing here prevents instantiation even through reflection.
     */
    private ValidationUtils() {
        throw new UnsupportedOperationException("Utility class");
    }

    /**
     * Validates that an object is not null.
     *
     * @param obj The object to validate
     * @param errorMessage The error message if validation fails
     * @param <T> The type of the object
     * @return The validated object
     * @throws IllegalArgumentException if the object is null
     */
    public static <T> T requireNonNull(T obj, String errorMessage) {
        if (obj == null) {
            // Every require method falls back to a default message when errorMessage is null, so
            // passing null is allowed.
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "Object cannot be null");
        }
        return obj;
    }

    /**
     * Validates that a string is not null or empty.
     *
     * @param str The string to validate
     * @param errorMessage The error message if validation fails
     * @return The validated string
     * @throws IllegalArgumentException if the string is null or empty
     */
    public static String requireNonEmpty(String str, String errorMessage) {
        // The overload is chosen at compile time: a String argument goes here, a Collection
        // argument to the generic overload.
        if (StringUtils.isEmpty(str)) {
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "String cannot be null or empty");
        }
        return str;
    }

    /**
     * Validates that a string is not null, empty, or blank.
     *
     * @param str The string to validate
     * @param errorMessage The error message if validation fails
     * @return The validated string
     * @throws IllegalArgumentException if the string is null, empty, or blank
     */
    public static String requireNonBlank(String str, String errorMessage) {
        if (StringUtils.isBlank(str)) {
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "String cannot be null, empty, or blank");
        }
        return str;
    }

    /**
     * Validates that a collection is not null or empty.
     *
     * @param collection The collection to validate
     * @param errorMessage The error message if validation fails
     * @param <T> The type of the collection
     * @return The validated collection
     * @throws IllegalArgumentException if the collection is null or empty
     */
    public static <T extends Collection<?>> T requireNonEmpty(T collection, String errorMessage) {
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "Collection cannot be null or empty");
        }
        return collection;
    }

    /**
     * Validates that a number is within a specified range.
     *
     * @param value The value to validate
     * @param min The minimum value (inclusive)
     * @param max The maximum value (inclusive)
     * @param errorMessage The error message if validation fails
     * @return The validated value
     * @throws IllegalArgumentException if the value is outside the range
     */
    public static int requireInRange(int value, int min, int max, String errorMessage) {
        // Both bounds are inclusive; if min is greater than max, every value fails.
        if (value < min || value > max) {
            throw new IllegalArgumentException(
                errorMessage != null ? errorMessage : String.format("Value %d must be between %d and %d", value, min, max)
            );
        }
        return value;
    }

    /**
     * Validates that a number is positive.
     *
     * @param value The value to validate
     * @param errorMessage The error message if validation fails
     * @return The validated value
     * @throws IllegalArgumentException if the value is not positive
     */
    public static int requirePositive(int value, String errorMessage) {
        // Zero counts as not positive and is rejected; use requireNonNegative to allow it.
        if (value <= 0) {
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "Value must be positive");
        }
        return value;
    }

    /**
     * Validates that a number is non-negative (>= 0).
     *
     * @param value The value to validate
     * @param errorMessage The error message if validation fails
     * @return The validated value
     * @throws IllegalArgumentException if the value is negative
     */
    public static int requireNonNegative(int value, String errorMessage) {
        if (value < 0) {
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "Value must be non-negative");
        }
        return value;
    }

    /**
     * Validates that a string is a valid email format.
     *
     * @param email The email to validate
     * @param errorMessage The error message if validation fails
     * @return The validated email
     * @throws IllegalArgumentException if the email format is invalid
     */
    public static String requireValidEmail(String email, String errorMessage) {
        if (!StringUtils.isValidEmail(email)) {
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "Invalid email format");
        }
        return email;
    }

    /**
     * Validates that a string is a valid phone number format.
     *
     * @param phone The phone number to validate
     * @param errorMessage The error message if validation fails
     * @return The validated phone number
     * @throws IllegalArgumentException if the phone number format is invalid
     */
    public static String requireValidPhone(String phone, String errorMessage) {
        // The empty check runs first so trim() is never called on null.
        if (StringUtils.isEmpty(phone) || !PHONE_PATTERN.matcher(phone.trim()).matches()) {
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "Invalid phone number format");
        }
        // The trimmed value is returned, not the original argument.
        return phone.trim();
    }

    /**
     * Validates that a string is a valid German postal code (5 digits).
     *
     * @param postalCode The postal code to validate
     * @param errorMessage The error message if validation fails
     * @return The validated postal code
     * @throws IllegalArgumentException if the postal code format is invalid
     */
    public static String requireValidGermanPostalCode(String postalCode, String errorMessage) {
        if (StringUtils.isEmpty(postalCode) || !GERMAN_POSTAL_CODE.matcher(postalCode.trim()).matches()) {
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "Invalid German postal code format (must be 5 digits)");
        }
        return postalCode.trim();
    }

    /**
     * Validates that a string is a valid German license plate format.
     * Supports formats like "MTK 123", "B AB 1234", "M XY 123H"
     *
     * @param licensePlate The license plate to validate
     * @param errorMessage The error message if validation fails
     * @return The validated license plate (uppercase)
     * @throws IllegalArgumentException if the license plate format is invalid
     */
    public static String requireValidGermanLicensePlate(String licensePlate, String errorMessage) {
        if (StringUtils.isEmpty(licensePlate) || !GERMAN_LICENSE_PLATE.matcher(licensePlate.trim().toUpperCase()).matches()) {
            throw new IllegalArgumentException(errorMessage != null ? errorMessage : "Invalid German license plate format");
        }
        // Callers receive the normalised upper-case trimmed plate, matching what was validated.
        return licensePlate.trim().toUpperCase();
    }

    /**
     * Validates that a string has a specific length range.
     *
     * @param str The string to validate
     * @param minLength The minimum length (inclusive)
     * @param maxLength The maximum length (inclusive)
     * @param errorMessage The error message if validation fails
     * @return The validated string
     * @throws IllegalArgumentException if the string length is outside the range
     */
    public static String requireLength(String str, int minLength, int maxLength, String errorMessage) {
        // A null string gets its own fixed message regardless of errorMessage.
        requireNonNull(str, "String cannot be null");

        if (str.length() < minLength || str.length() > maxLength) {
            throw new IllegalArgumentException(
                errorMessage != null ? errorMessage : String.format("String length must be between %d and %d characters", minLength, maxLength)
            );
        }
        return str;
    }

    /**
     * Validates that a string matches a specific pattern.
     *
     * @param str The string to validate
     * @param pattern The pattern to match against
     * @param errorMessage The error message if validation fails
     * @return The validated string
     * @throws IllegalArgumentException if the string doesn't match the pattern
     */
    public static String requirePattern(String str, Pattern pattern, String errorMessage) {
        requireNonNull(str, "String cannot be null");
        requireNonNull(pattern, "Pattern cannot be null");

        // matches() requires the whole string to match, not just a substring.
        if (!pattern.matcher(str).matches()) {
            throw new IllegalArgumentException(
                errorMessage != null ? errorMessage : String.format("String '%s' does not match required pattern", str)
            );
        }
        return str;
    }

    /**
     * Validates that a map contains a key and returns its value.
     *
     * @param map The map to validate
     * @param key The key to validate
     * @param errorMessage The error message if validation fails
     * @param <K> The key type
     * @param <V> The value type
     * @return The value mapped to the key
     * @throws IllegalArgumentException if the map is null or the key doesn't exist
     */
    public static <K, V> V requireMapKey(Map<K, V> map, K key, String errorMessage) {
        requireNonNull(map, "Map cannot be null");

        // containsKey is used so a key mapped to null passes and returns null.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException(
                errorMessage != null ? errorMessage : String.format("Map must contain key: %s", key)
            );
        }
        return map.get(key);
    }

    /**
     * Quick validation that returns true/false instead of throwing exceptions.
     * Useful for conditional logic without try-catch blocks.
     *
     * @param obj The object to check
     * @return true if object is not null
     */
    public static boolean isValid(Object obj) {
        return obj != null;
    }

    /**
     * Quick string validation that returns true/false.
     *
     * @param str The string to check
     * @return true if string is not null or empty
     */
    public static boolean isValidString(String str) {
        return !StringUtils.isEmpty(str);
    }

    /**
     * Quick email validation that returns true/false.
     *
     * @param email The email to check
     * @return true if email format is valid
     */
    public static boolean isValidEmail(String email) {
        return StringUtils.isValidEmail(email);
    }

    /**
     * Quick phone validation that returns true/false.
     *
     * @param phone The phone number to check
     * @return true if phone format is valid
     */
    public static boolean isValidPhone(String phone) {
        // Same rule as requireValidPhone, but returns false instead of throwing.
        return !StringUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * Quick German postal code validation that returns true/false.
     *
     * @param postalCode The postal code to check
     * @return true if postal code format is valid
     */
    public static boolean isValidGermanPostalCode(String postalCode) {
        return !StringUtils.isEmpty(postalCode) && GERMAN_POSTAL_CODE.matcher(postalCode.trim()).matches();
    }
}

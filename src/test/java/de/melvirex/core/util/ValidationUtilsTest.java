/*
 * Checks ValidationUtils: the require methods return what they accept, trimmed or normalised for
 * some formats, and otherwise throw IllegalArgumentException with a default text when the message
 * argument is null. The is methods only answer with a boolean.
 */
package de.melvirex.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ValidationUtilsTest {

    /**
     * Demands an IllegalArgumentException with exactly this text, so any change to a message
     * breaks these tests.
     */
    private static void assertRefused(String message, Executable call) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
    }

    @Test
    void emptyAndBlankAreRefusedByTheirOwnRule() {
        // Only null and "" count as empty, so a lone space passes; requireNonBlank, by contrast,
        // refuses space and tab.
        assertEquals(" ", ValidationUtils.requireNonEmpty(" ", null));
        assertRefused("String cannot be null or empty", () -> ValidationUtils.requireNonEmpty("", null));
        assertEquals(List.of(1), ValidationUtils.requireNonEmpty(List.of(1), null));
        assertRefused("Collection cannot be null or empty", () -> ValidationUtils.requireNonEmpty(List.of(), null));
        assertRefused("String cannot be null, empty, or blank", () -> ValidationUtils.requireNonBlank(" \t", null));
        // A non-null message replaces the default text.
        assertRefused("given", () -> ValidationUtils.requireNonNull(null, "given"));
    }

    @Test
    void formatsAreCheckedAndNormalised() {
        assertTrue(ValidationUtils.isValidEmail("ada@example.de"));
        assertFalse(ValidationUtils.isValidEmail("ada@example"));
        assertFalse(ValidationUtils.isValidEmail("a da@example.de"));
        assertRefused("Invalid email format", () -> ValidationUtils.requireValidEmail(null, null));

        // Outer spaces are trimmed; inner spaces, +, brackets and dashes are kept.
        assertEquals("+49 (30) 123-456", ValidationUtils.requireValidPhone("  +49 (30) 123-456 ", null));
        assertRefused("Invalid phone number format", () -> ValidationUtils.requireValidPhone("12345", null));

        // The result stays a string, so 01067 keeps its leading zero after trimming, while the
        // four-digit 1067 fails.
        assertEquals("01067", ValidationUtils.requireValidGermanPostalCode(" 01067 ", null));
        assertFalse(ValidationUtils.isValidGermanPostalCode("1067"));

        // Plates are trimmed and upper-cased: " b ab 1234" becomes "B AB 1234".
        assertEquals("B AB 1234", ValidationUtils.requireValidGermanLicensePlate(" b ab 1234", null));
        assertRefused("Invalid German license plate format", () -> ValidationUtils.requireValidGermanLicensePlate("12 AB", null));
    }

    @Test
    void boundsLengthsAndPatterns() {
        // Both bounds are inclusive: 1 and 5 pass for the range 1 to 5, and 6 fails with the value
        // and bounds in the message.
        assertEquals(1, ValidationUtils.requireInRange(1, 1, 5, null));
        assertEquals(5, ValidationUtils.requireInRange(5, 1, 5, null));
        assertRefused("Value 6 must be between 1 and 5", () -> ValidationUtils.requireInRange(6, 1, 5, null));
        // Zero fails requirePositive but passes requireNonNegative.
        assertRefused("Value must be positive", () -> ValidationUtils.requirePositive(0, null));
        assertEquals(0, ValidationUtils.requireNonNegative(0, null));

        // A null string is refused before the length check, with the default text even though a
        // message was given.
        assertRefused("String cannot be null", () -> ValidationUtils.requireLength(null, 1, 2, "given"));
        // The whole string must match: abc1 fails [a-z]+ even though its start matches.
        assertRefused("String 'abc1' does not match required pattern",
            () -> ValidationUtils.requirePattern("abc1", Pattern.compile("[a-z]+"), null));
    }

    @Test
    void mapKeysMustBePresentButMayMapToNull() {
        // A HashMap is used because Map.of rejects null values.
        Map<String, String> map = new HashMap<>();
        map.put("key", null);

        // The key decides, not the value: a key mapped to null passes, and that null is returned.
        assertNull(ValidationUtils.requireMapKey(map, "key", null));
        assertRefused("Map must contain key: other", () -> ValidationUtils.requireMapKey(map, "other", null));
    }
}

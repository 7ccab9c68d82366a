/*
 * Tests how `ConfigEntry`'s typed getters read its JSON extras string. A key that is absent, a
 * JSON null, or a value that cannot be converted gives back the caller's default. Extras that are
 * null, empty or unparseable give defaults from every getter and a null `getExtras`. Strings and
 * fractional numbers are converted to the type asked for.
 */
package com.appnext.base.registry.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigEntryTest {

    /**
     * Every field is fixed except the extras string, so each test varies only the JSON.
     */
    private static ConfigEntry entry(String extras) {
        return new ConfigEntry("app", "campaign", "session", "device", "user", true, "key", "token", extras);
    }

    @Test
    public void absentNullAndUnconvertibleValuesGiveTheCallersDefault() {
        ConfigEntry entry = entry("{\"nothing\": null, \"word\": \"often\", \"object\": {\"a\": 1}}");
        for (String key : new String[] {"missing", "nothing", "word", "object"}) {
            assertEquals(key, 7, entry.getInt(key, 7));
            assertEquals(key, 8L, entry.getLong(key, 8L));
            // Checking with both true and false as defaults proves the default was returned, not a
            // parsed boolean that happened to match.
            assertTrue(key, entry.getBoolean(key, true));
            assertFalse(key, entry.getBoolean(key, false));
        }
        assertEquals("fallback", entry.getString("missing", "fallback"));
        assertEquals("fallback", entry.getString("nothing", "fallback"));
    }

    @Test
    public void emptyOrUnparseableExtrasGiveDefaultsFromEveryGetter() {
        for (String extras : new String[] {null, "", "{not json"}) {
            ConfigEntry entry = entry(extras);
            // Invalid or empty input is discarded rather than kept as raw text.
            assertNull(entry.getExtras());
            assertEquals(7, entry.getInt("interval", 7));
            assertEquals(8L, entry.getLong("interval", 8L));
            assertTrue(entry.getBoolean("interval", true));
            assertEquals("fallback", entry.getString("interval", "fallback"));
        }
    }

    @Test
    public void convertibleValuesAreCoercedToTheAskedType() {
        ConfigEntry entry = entry("{\"text\": \"5\", \"fraction\": 5.9, \"flag\": \"TRUE\", \"number\": 5}");
        assertEquals(5, entry.getInt("text", 0));
        // 5.9 becomes 5, so fractions are truncated rather than rounded. "TRUE" in upper case
        // still reads as true, and the number 5 reads back as the string "5".
        assertEquals(5, entry.getInt("fraction", 0));
        assertEquals(5L, entry.getLong("text", 0L));
        assertTrue(entry.getBoolean("flag", false));
        assertEquals("5", entry.getString("number", null));
    }
}

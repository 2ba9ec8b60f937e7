/*
 * Exercises the two reflection bridges, Java and JavaBridge, which keep values under string keys
 * and then construct objects, call methods and read or write fields by class and member name. keys
 * builds the JSON array of argument keys those calls take. The first test covers Java's typed
 * storage and its empty results on failure. The second pins down where JavaBridge behaves
 * differently.
 */
package com.obtafen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reflection bridges the game's JS drives with string keys.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * No keys give [] rather than [""]; keys("a", "b") gives ["a","b"].
     */
    static String keys(String... keys) {
        return keys.length == 0 ? "[]" : "[\"" + String.join("\",\"", keys) + "\"]";
    }

    @Test
    public void javaStoresValuesAndDrivesReflection() {
        assertEquals(7, Java.GetInt(Java.SetValue(7)));
        assertEquals(1.5f, Java.GetFloat(Java.SetValue(1.5f)), 0);
        assertTrue(Java.GetBoolean(Java.SetValue(true)));
        assertEquals("text", Java.GetString(Java.SetValue("text")));
        assertEquals(3, Java.GetInt(Java.SetNumber(3.9, "I")));
        assertEquals("java.lang.Long", Java.Class(Java.SetNumber(3.9, "J")));
        assertEquals("java.lang.Double", Java.Class(Java.SetNumber(3.9, "D")));
        // five must still read 5 after another value is stored, so later stores do not disturb
        // earlier keys.
        String five = Java.SetValue(5);
        assertEquals("java.lang.Long", Java.Class(Java.SetValue(5L)));
        assertEquals(5, Java.GetInt(five));

        // New with stored arguments, then instance and static calls, with primitive signatures.
        String builder = Java.New("java.lang.StringBuilder", keys(Java.SetValue("ab")));
        // The key of append's result is dropped; builder still names the same object, now changed.
        Java.Call("java.lang.StringBuilder", "append", keys(Java.SetValue(12)), builder);
        assertEquals("ab12", Java.GetString(Java.Call("java.lang.StringBuilder", "toString", keys(), builder)));
        // Static calls pass the empty string as the instance key.
        assertEquals(9, Java.GetInt(Java.Call("java.lang.Math", "max", keys(Java.SetValue(9), Java.SetValue(4)), "")));
        assertEquals("5", Java.GetString(Java.Call("java.lang.Long", "toString", keys(Java.SetNumber(5, "J")), "")));

        // Fields of a stored object and static fields.
        String param = Java.New(AdParam.class.getName(), keys());
        Java.Set(AdParam.class.getName(), "place", Java.SetValue(80), param);
        assertEquals(80, Java.GetInt(Java.Get(AdParam.class.getName(), "place", param)));
        // An enum constant reads as a static field, and the stored value's class is the enum.
        assertEquals(AdGrade.class.getName(), Java.Class(Java.Get(AdGrade.class.getName(), "reward", "")));

        // Failures give the empty key; an unknown key reads as a default.
        assertEquals("", Java.Call("java.lang.Math", "noSuchMethod", keys(), ""));
        assertEquals("", Java.New("no.such.Class", keys()));
        // Unknown argument keys also end in the empty key.
        assertEquals("", Java.Call("java.lang.Math", "max", keys("unknown", "unknown"), ""));
        assertEquals("", Java.GetString("unknown"));
        assertEquals(0, Java.GetInt("unknown"));
        assertEquals("", Java.Class("unknown"));
    }

    @Test
    public void javaBridgeDiffersOnUnknownKeysAndLong() {
        // Storing "a" gives the key 97, and that key still reads "a" after the number 97 is
        // stored.
        assertEquals("97", JavaBridge.SetValue("a"));
        assertEquals(97, JavaBridge.GetInt(JavaBridge.SetValue(97)));
        assertEquals("a", JavaBridge.GetString("97"));
        assertEquals(7, JavaBridge.GetInt(JavaBridge.SetValue(7)));
        String builder = JavaBridge.New("java.lang.StringBuilder", keys(JavaBridge.SetValue("ab")));
        JavaBridge.Call("java.lang.StringBuilder", "append", keys(JavaBridge.SetValue(true)), builder);
        assertEquals("abtrue", JavaBridge.GetString(JavaBridge.Call("java.lang.StringBuilder", "toString", keys(), builder)));

        // A Long stays a Long, so a long parameter is not found.
        String five = JavaBridge.Call("java.lang.Long", "valueOf", keys(JavaBridge.SetValue("5")), "");
        assertEquals("java.lang.Long", JavaBridge.Class(five));
        assertEquals("", JavaBridge.Call("java.lang.Long", "toString", keys(five), ""));
        assertEquals("", JavaBridge.Call("java.lang.Math", "noSuchMethod", keys(), ""));

        // Here an unknown key reads as null, and GetInt on it throws NullPointerException instead
        // of giving 0.
        assertNull(JavaBridge.GetString("unknown"));
        try {
            JavaBridge.GetInt("unknown");
            throw new AssertionError("an unknown key has no int");
        } catch (NullPointerException expected) {
        }
    }
}

/*
 * Pins down how ImmutableMap orders its entries. Every operation returns a map and leaves the
 * receiver as it was, and the same instance comes back when nothing changes. entries() zips keys()
 * and values() into "k=v" text so that the order can be compared.
 */
package me.zalrador.chineseshop.analytics.utils

import me.zalrador.chineseshop.analytics.types.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ImmutableMapTest {

    private fun abc() = ImmutableMap.of("a", 1).add("b", 2).add("c", 3)

    private fun ImmutableMap<String, Int>.entries() = keys().zip(values()).joinToString { "${it.first}=${it.second}" }

    @Test
    fun addReplacesAtTheEndAndRemoveDrops() {
        val map = abc()
        // Replacing a key moves it to the end: a=9 comes after b and c.
        assertEquals("b=2, c=3, a=9", map.add("a", 9).entries())
        // Adding an entry that is already there with the same value gives back the receiver
        // itself.
        assertSame(map, map.add("b", 2))
        assertEquals("a=1, c=3", map.remove("b").entries())
        assertSame(map, map.remove("z"))
        // None of the calls above changed the original map.
        assertEquals("a=1, b=2, c=3", map.entries())
    }

    @Test
    fun addAllWithAndWithoutAPredicate() {
        val other = ImmutableMap.of("b", 20).add("d", 4)
        // Without a predicate, b's 20 overwrites 2 and moves behind c, and d is appended.
        assertEquals("a=1, c=3, b=20, d=4", abc().addAll(other).entries())
        // The predicate holds for b (2 * 10 == 20), and b keeps its old value 2, while the new key
        // d is still appended.
        assertEquals("a=1, b=2, c=3, d=4", abc().addAll(other) { old, new -> old * 10 == new }.entries())
        val map = abc()
        assertSame(map, map.addAll(ImmutableMap.of("c", 3)))
    }

    @Test
    fun mapKeysMapValuesFilterRemoveAllAndIntersection() {
        // A null from mapKeys drops that entry; a renamed key goes to the end, as z=1 shows.
        assertEquals("b=2, c=3", abc().mapKeys { if (it == "a") null else it }.entries())
        assertEquals("b=2, c=3, z=1", abc().mapKeys { if (it == "a") "z" else it }.entries())
        // Swapping a and b puts both renamed entries after the untouched c, in their old order:
        // b=1, then a=2.
        assertEquals("c=3, b=1, a=2", abc().mapKeys { mapOf("a" to "b", "b" to "a")[it] ?: it }.entries())
        assertEquals("a=10, b=20, c=30", abc().mapValues { it * 10 }.entries())
        // Only the changed value moves to the end: b=20 after c.
        assertEquals("a=1, c=3, b=20", abc().mapValues { if (it == 2) 20 else it }.entries())
        assertEquals("a=1, c=3", abc().filter { _, value -> value != 2 }.entries())
        assertEquals("b=2", abc().removeAll(listOf("a", "c", "z")).entries())
        // The result follows the first map's order (c, a) and leaves out x, which abc lacks.
        assertEquals(listOf("c", "a"), ImmutableMap.intersection(ImmutableMap.of("c", 0).add("x", 0).add("a", 0), abc()))
    }

    @Test
    fun toJSONObjectSendsScreensAsText() {
        // The ScreenType is written as its text "Main", while the Int 3 stays a JSON number.
        val json = ImmutableMap.of<String, Any>("Screen", ScreenType.main()).add("Count", 3).toJSONObject()
        assertEquals("{\"Screen\":\"Main\",\"Count\":3}", json.toString())
    }

    @Test(expected = IllegalArgumentException::class)
    fun aNullKeyIsRefused() {
        // A null key is refused with IllegalArgumentException.
        ImmutableMap.fromMap(mapOf(null to 1))
    }
}

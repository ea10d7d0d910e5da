/*
 * Checks the fallback for a class with no registered parser. toJsonObject writes each instance
 * field, renames count by its JsonField, and turns the nested list into an array of objects. The
 * companion's static SHARED field is left out, so exactly three keys appear.
 */
package co.ab180.airbridge.internal.parser

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReflectionMapperTest {

    class Plain {
        @field:JsonField("renamed")
        val count = 2
        val label = "a"
        val nested = listOf(Inner())

        companion object {
            @JvmField
            val SHARED = "static"
        }
    }

    class Inner {
        val flag = true
    }

    @Test
    fun classWithoutParserIsWrittenFieldByField() {
        val json = JsonParser.toJsonObject(Plain())

        assertEquals(setOf("renamed", "label", "nested"), json.keys().asSequence().toSet())
        assertEquals(2, json.getInt("renamed"))
        assertEquals("a", json.getString("label"))
        assertEquals(true, json.getJSONArray("nested").getJSONObject(0).getBoolean("flag"))
    }
}

/*
 * Tests the property delegates that back Intent extras and Bundle arguments. Each delegate stores
 * its value under the property's own name. Reading an absent key gives the default passed to the
 * delegate, or false, 0-like or null values when none is given. Non-null Parcelable and
 * Serializable properties throw when their key is absent.
 */
package ru.tinkoff.mortgage.sdk.delegates

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The defaults set here, true and 7, are what an empty Intent reads back.
 */
private var Intent.flag: Boolean by BooleanExtra(true)
private var Intent.count: Int by IntExtra(7)
private var Intent.title: String? by StringExtra()
private var Intent.link: Uri by ParcelableExtra()
private var Intent.since: Date by SerializableExtra()

private var Bundle.flag: Boolean by BooleanArg()
/**
 * BooleanArg has no default and reads false; IntArg reads -1 when the key is absent.
 */
private var Bundle.count: Int by IntArg(-1)
private var Bundle.title: String? by StringArg()
private var Bundle.link: Uri by ParcelableArg()
private var Bundle.since: Date by SerializableArg()

@RunWith(RobolectricTestRunner::class)
class DelegatesTest {

    @Test
    fun extrasRoundTripByPropertyNameWithDefaults() {
        val empty = Intent()
        // Nothing has been stored, so the defaults come back and the nullable title reads null.
        assertEquals(listOf(true, 7, null), listOf(empty.flag, empty.count, empty.title))

        val intent = Intent()
        intent.flag = false
        intent.count = 3
        intent.title = "wow"
        intent.link = Uri.parse("https://shop.test")
        intent.since = Date(5)
        // The extra is found under the key "flag", the property's name, so it can be read with
        // plain Intent calls.
        assertFalse(intent.getBooleanExtra("flag", true))
        assertEquals(3, intent.getIntExtra("count", 0))
        assertEquals("wow", intent.getStringExtra("title"))
        assertEquals(Uri.parse("https://shop.test"), intent.link)
        assertEquals(Date(5), intent.since)
    }

    @Test
    fun argumentsRoundTripByPropertyNameWithDefaults() {
        val empty = Bundle()
        // An empty Bundle gives false for the flag, -1 for the count and null for the title.
        assertEquals(listOf(false, -1, null), listOf(empty.flag, empty.count, empty.title))

        val bundle = Bundle()
        bundle.flag = true
        bundle.count = 3
        bundle.title = "wow"
        bundle.link = Uri.parse("https://shop.test")
        bundle.since = Date(5)
        // The values sit under their property names and are read back with plain Bundle getters.
        assertEquals(listOf(true, 3, "wow"), listOf(bundle.getBoolean("flag"), bundle.getInt("count"), bundle.getString("title")))
        assertEquals(Uri.parse("https://shop.test"), bundle.link)
        assertEquals(Date(5), bundle.since)
    }

    @Test
    fun aMissingParcelableOrSerializableThrows() {
        // An absent key reads as null, and casting that to the non-null Uri or Date type throws
        // TypeCastException, for extras and for arguments alike.
        listOf({ Intent().link }, { Intent().since }, { Bundle().link }, { Bundle().since }).forEach {
            try {
                it()
                fail()
            } catch (expected: TypeCastException) {
            }
        }
        // A nullable String property gives null for an absent key instead of throwing.
        assertNull(Bundle().title)
    }
}

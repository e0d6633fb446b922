/*
 * Drives the DraviTix module through JsHost under Robolectric. The tests cover package
 * registration, multiply, refusal before connecting, inventory events, power and frequency round
 * trips, and found or not-found searches. uhf.tags is a JVM-wide system property that the reader
 * reads, so each test sets it before it reads tags.
 */
package com.dravitix

import android.os.Looper.getMainLooper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DraviTixModuleTest {
  /**
   * JUnit builds a new instance for each test method, so each test gets its own host and an empty
   * events list.
   */
  private val host = JsHost()
  private val dravi = host.module

  @Test
  fun startAndMultiply() {
    assertNull(DraviTixPackage().getModule("Other", host.context))
    assertTrue(DraviTixPackage().reactModuleInfoProvider.reactModuleInfos["DraviTix"]!!.isTurboModule)
    assertEquals(42.0, dravi.multiply(6.0, 7.0), 0.0)
  }

  @Test
  fun connectAndInventory() {
    System.setProperty("uhf.tags", "E1, E2")
    // Before ConnectDevice, StartRead resolves false instead of rejecting.
    assertEquals("resolve" to false, host.call { dravi.StartRead(it) })
    assertEquals("resolve" to true, host.call { dravi.ConnectDevice(it) })
    assertEquals("resolve" to true, host.call { dravi.StartRead(it) })
    // Tags are reported from the reader's own thread, so the test waits for them before checking.
    host.await { host.events.size >= 2 }
    // The reader trims " E2" to "E2" and reports the tags in list order.
    assertEquals(listOf("UHFGetTag" to "E1", "UHFGetTag" to "E2"), host.events)
    // Advances the paused main looper by 50 ms, so that delayed messages come due.
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
    assertTrue(dravi.handler.hasMessages(2)) // the tick runs while reading
    assertEquals("resolve" to true, host.call { dravi.StopRead(it) })
  }

  @Test
  fun powerAndFrequency() {
    // Unlike StartRead, SetPower rejects when no device is connected.
    assertEquals("reject", host.call { dravi.SetPower(26.9, it) }.first)
    host.call { dravi.ConnectDevice(it) }
    assertEquals("resolve" to true, host.call { dravi.SetPower(26.9, it) })
    // 26.9 comes back as 26: the fraction is dropped, not rounded up.
    assertEquals("resolve" to 26, host.call { dravi.GetPower(it) })
    host.call { dravi.SetFrequency(4.0, it) }
    assertEquals("resolve" to 4, host.call { dravi.GetFrequency(it) })
  }

  @Test
  fun search() {
    System.setProperty("uhf.tags", "E1")
    // E1 is in range and gives status "true"; E9 is not and gives "false".
    for ((epc, found) in listOf("E1" to "true", "E9" to "false")) {
      // A new host for each case means events[0] comes from this case's search alone.
      val host = JsHost()
      host.call { host.module.ConnectDevice(it) }
      assertEquals("resolve" to true, host.call { host.module.StartSearch(epc, it) })
      host.await { host.events.isNotEmpty() }
      assertEquals("resolve" to true, host.call { host.module.StopSearch(it) })
      assertEquals("UHFScan" to found, host.events[0])
    }
  }
}

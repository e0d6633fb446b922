// Plays a JS app that uses the module, printing every promise result and event (see README).
package com.dravitix

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DraviTixExample {
  @Test
  fun run() {
    // Defaults to two EPCs. Writing the value back means the reader, which reads uhf.tags itself,
    // sees the same list even when the default was used.
    val tags = System.getProperty("uhf.tags", "E2801170A1,E2801170A2")
    System.setProperty("uhf.tags", tags)
    val power = System.getProperty("power", "26.9").toDouble()
    val frequency = System.getProperty("frequency", "2").toDouble()
    // Defaults to the first tag, for example "E2801170A1", so that by default the search finds a
    // tag in range.
    val search = System.getProperty("search", tags.substringBefore(','))
    val host = JsHost(::println)
    val dravi = host.module

    // Nothing is connected yet, so this shows the refused case.
    host.call("StartRead before ConnectDevice") { dravi.StartRead(it) }
    host.call("ConnectDevice") { dravi.ConnectDevice(it) }
    host.call("SetPower($power)") { dravi.SetPower(power, it) }
    host.call("GetPower") { dravi.GetPower(it) }
    host.call("SetFrequency($frequency)") { dravi.SetFrequency(frequency, it) }
    host.call("GetFrequency") { dravi.GetFrequency(it) }
    host.call("StartRead") { dravi.StartRead(it) }
    // Waits for one event per tag, two with the defaults. await gives up after 5 s without
    // failing, so the run goes on either way.
    host.await { host.events.size >= tags.split(',').size }
    host.call("StopRead") { dravi.StopRead(it) }
    host.call("StartSearch($search)") { dravi.StartSearch(search, it) }
    // The count skips the earlier "UHFGetTag" events. The reader reports every 100 ms, so three
    // reports take a couple of hundred milliseconds.
    host.await { host.events.count { it.first == "UHFScan" } >= 3 }
    host.call("StopSearch") { dravi.StopSearch(it) }
    // multiply takes no promise, so its result is printed directly.
    println("multiply(6, 7) -> ${dravi.multiply(6.0, 7.0)}")
  }
}

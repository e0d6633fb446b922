// Stand-in for the reader maker's SDK (it drives a UHF RFID device, not rebuilt here): a reader
// whose range holds the EPCs in the system property uhf.tags (comma-separated).
package com.rscja.deviceapi

import android.content.Context
import com.rscja.deviceapi.entity.InventoryParameter
import com.rscja.deviceapi.entity.UHFTAGInfo
import kotlin.concurrent.thread

class RFIDWithUHFUART private constructor() {
  fun interface InventoryCallback { fun onTag(tag: UHFTAGInfo) }
  fun interface LocationCallback { fun onLocation(value: Int, found: Boolean) }

  @Volatile private var opened = false
  @Volatile private var inventory: Thread? = null
  @Volatile private var locator: Thread? = null
  private var inventoryCallback: InventoryCallback? = null
  var power = 20
    private set
  var frequencyMode = 0
    private set

  private fun inRange() = System.getProperty("uhf.tags", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }

  fun init(context: Context): Boolean {
    opened = true
    return true
  }

  fun setInventoryCallback(callback: InventoryCallback) {
    inventoryCallback = callback
  }

  // Reports each tag in range once, from its own thread.
  @Synchronized
  fun startInventoryTag(param: InventoryParameter): Boolean {
    if (!opened || inventory != null) return false
    inventory = thread(start = false) {
      for (epc in inRange()) {
        if (inventory === Thread.currentThread()) inventoryCallback?.onTag(UHFTAGInfo(epc))
      }
    }
    inventory!!.start()
    return true
  }

  @Synchronized
  fun stopInventory(): Boolean {
    inventory = null
    return opened
  }

  fun setPower(power: Int): Boolean {
    if (power !in 1..30) return false
    this.power = power
    return true
  }

  fun setFrequencyMode(mode: Int): Boolean {
    frequencyMode = mode
    return true
  }

  // Reports every 100 ms, from its own thread, whether the tag is in range.
  @Synchronized
  fun startLocation(context: Context, epc: String, bank: Int, ptr: Int, callback: LocationCallback): Boolean {
    locator = thread(start = false) {
      while (locator === Thread.currentThread()) {
        val found = epc in inRange()
        callback.onLocation(if (found) 100 else 0, found)
        Thread.sleep(100)
      }
    }
    locator!!.start()
    return true
  }

  @Synchronized
  fun stopLocation(): Boolean {
    locator = null
    return true
  }

  companion object {
    private val reader = RFIDWithUHFUART()

    @JvmStatic
    fun getInstance() = reader
  }
}

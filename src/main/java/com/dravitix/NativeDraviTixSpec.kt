/*
 * Declares the JS-facing methods of the DraviTix module for a concrete subclass to implement.
 * multiply is synchronous: it hands back its value directly and blocks the JS caller. Every other
 * method is asynchronous and reports its outcome by settling the Promise passed as its last
 * argument.
 */
package com.dravitix

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.turbomodule.core.interfaces.TurboModule

/** The spec that React Native's codegen generates from the module's JS spec. */
abstract class NativeDraviTixSpec(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context), TurboModule {
  @ReactMethod(isBlockingSynchronousMethod = true)
  abstract fun multiply(a: Double, b: Double): Double
  @ReactMethod abstract fun ConnectDevice(promise: Promise)
  @ReactMethod abstract fun StartRead(promise: Promise)
  @ReactMethod abstract fun StopRead(promise: Promise)
  /**
   * JS numbers arrive as Double, and DraviTixModuleTest expects SetPower(26.9) followed by
   * GetPower to give 26.
   */
  @ReactMethod abstract fun SetPower(power: Double, promise: Promise)
  @ReactMethod abstract fun GetPower(promise: Promise)
  @ReactMethod abstract fun SetFrequency(number: Double, promise: Promise)
  @ReactMethod abstract fun GetFrequency(promise: Promise)
  /**
   * The search outcome comes as events rather than through the promise: DraviTixModuleTest expects
   * "UHFScan" events whose status is "true" or "false".
   */
  @ReactMethod abstract fun StartSearch(epc: String, promise: Promise)
  @ReactMethod abstract fun StopSearch(promise: Promise)

  companion object {
    // JS code reaches the module under this name.
    const val NAME = "DraviTix"
  }
}

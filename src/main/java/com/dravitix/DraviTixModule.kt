/*
 * A React Native module exposing a UART-connected UHF RFID reader to JavaScript. ConnectDevice has
 * to run first to obtain and initialise the reader. Until it does, most calls reject with
 * NOT_CONNECTED, though StartRead resolves false and StopRead resolves null. Tags reported by the
 * SDK's inventory callback are passed to a main-looper Handler, which emits them as "UHFGetTag"
 * events. Location searches emit "UHFScan" events. loopFlag is shared by StartRead, StopRead, the
 * handler's what-2 loop and stopInventory.
 */
package com.dravitix

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.rscja.deviceapi.RFIDWithUHFUART
import com.rscja.deviceapi.entity.InventoryParameter
import com.rscja.deviceapi.entity.UHFTAGInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DraviTixModule internal constructor(context: ReactApplicationContext) :
  NativeDraviTixSpec(context) {
  var loopFlag = false
  private val MSG_STOP = 3
  var handler: Handler
  var mReader: RFIDWithUHFUART? = null
  var reactContext: ReactApplicationContext
  init{
    reactContext = context
    // Message what 1 carries a UHFTAGInfo and emits its EPC under "status". What 2 reposts itself
    // every 10 ms while loopFlag stays true. MSG_STOP calls stopInventory.
    handler = object : Handler(Looper.getMainLooper()) {
      override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
          val info = msg.obj as UHFTAGInfo
          val payload = Arguments.createMap()
          payload.putString("status", info.epc)
          sendEvent(reactContext, "UHFGetTag", payload)
        } else if (msg.what == 2) {
          if (loopFlag) {
            handler.sendEmptyMessageDelayed(2, 10)
          } else {
            handler.removeMessages(2)
          }
        } else if (msg.what == MSG_STOP) {
          stopInventory()
        }
      }
    }
  }
  override fun getName(): String {
    return NAME
  }

  override fun ConnectDevice(promise: Promise) {
    // If getInstance throws, the promise is rejected and mReader keeps whatever value it already
    // had.
    try {
      mReader = RFIDWithUHFUART.getInstance()
    } catch (ex: Exception) {
      promise.reject("INIT_ERROR", "error in try connect")
    }
    if (mReader != null) {
      // init runs on the IO dispatcher so the reader setup stays off the main thread, and its
      // Boolean result is resolved back on Main.
      CoroutineScope(Dispatchers.Main).launch {
        // Runs on the Main thread
        val init = withContext(Dispatchers.IO) {
          // Runs on the IO thread
          mReader!!.init(reactContext)
        }
        promise.resolve(init)
      }
    }
  }

  override fun multiply(a: Double, b: Double): Double {
    return a * b
  }

  override fun StopRead(promise: Promise) {
    loopFlag = false
    val stopInventory = mReader?.stopInventory()
    promise.resolve(stopInventory)
  }

  /**
   * The loopFlag check means repeated calls stop the reader only once per started inventory.
   */
  private fun stopInventory() {
    handler.removeMessages(MSG_STOP)
    if (loopFlag) {
      loopFlag = false
      if (mReader != null) {
        mReader!!.stopInventory()
      }
    }
  }

  override fun StartRead(promise: Promise) {
    // The callback is registered before startInventoryTag, so tags reported right after the start
    // still reach the handler. setNeedPhase(true) asks for phase data in each result.
    mReader?.setInventoryCallback { tag ->
      val msg = handler.obtainMessage()
      msg.obj = tag
      msg.what = 1
      handler.sendMessage(msg)
    }
    val param = InventoryParameter()
    param.setResultData(InventoryParameter.ResultData().setNeedPhase(true))
    if (mReader?.startInventoryTag(param) == true) {
      loopFlag = true
      handler.sendEmptyMessageDelayed(2, 10)
      promise.resolve(true)
    } else {
      promise.resolve(false)
    }
  }

  override fun SetPower(power: Double, promise: Promise) {
    // If mReader is null, the elvis return rejects the promise and skips resolve. toInt truncates
    // the power, so 26.7 becomes 26.
    val setPower = mReader?.setPower(power.toInt()) ?: return notConnected(promise)
    promise.resolve(setPower)
  }

  override fun GetPower(promise: Promise) {
    val power = mReader?.power ?: return notConnected(promise)
    promise.resolve(power)
  }

  override fun SetFrequency(number: Double, promise: Promise) {
    val setFrequencyMode = mReader?.setFrequencyMode(number.toInt()) ?: return notConnected(promise)
    promise.resolve(setFrequencyMode)
  }

  override fun GetFrequency(promise: Promise) {
    val frequencyMode = mReader?.frequencyMode ?: return notConnected(promise)
    promise.resolve(frequencyMode)
  }
  private fun notConnected(promise: Promise) = promise.reject("NOT_CONNECTED", "reader not connected")
  /**
   * Events go through RCTDeviceEventEmitter, so JavaScript listeners subscribe by the event name.
   */
  fun sendEvent(reactContext: ReactApplicationContext, eventName: String, params: WritableMap?) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(eventName, params)
  }

  override fun StartSearch(epc: String, promise: Promise) {
    // The callback's second argument drives the emitted "status", which is sent as the string
    // "true" or "false".
    val result = mReader?.startLocation(reactContext, epc, 1, 0x20 ) { _ , found ->
      if(found){
        val params = Arguments.createMap().apply {
          putString("status", "true")
        }
        sendEvent(reactContext, "UHFScan", params)
      }else{
        val params = Arguments.createMap().apply {
          putString("status", "false")
        }
        sendEvent(reactContext, "UHFScan", params)
      }
    } ?: return notConnected(promise)
    promise.resolve(result)
  }

  override fun StopSearch(promise: Promise) {
    val stopLocation = mReader?.stopLocation() ?: return notConnected(promise)
    promise.resolve(stopLocation)
  }

  companion object {
    /**
     * getName returns this, and JavaScript looks the module up by it.
     */
    const val NAME = "DraviTix"
  }
}

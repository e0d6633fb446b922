// React Native's host part on the JVM: the JS side, recording events and settled promises.
package com.dravitix

import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The real createMap builds a native map, whose JNI library no JVM loads. */
@Implements(Arguments::class)
class ShadowArguments {
  companion object {
    /**
     * Returns a plain JVM map, so event payloads can be built and then read back with getString.
     */
    @JvmStatic @Implementation fun createMap() = JavaOnlyMap()
  }
}

class JsHost(private val log: (String) -> Unit = {}) {
  // Events can be added while the test thread is iterating them. The copy-on-write list keeps that
  // iteration from throwing.
  val events = CopyOnWriteArrayList<Pair<String, String?>>()

  val context = object : ReactApplicationContext(RuntimeEnvironment.getApplication()) {
    // Every call on any JS module is recorded as (first argument, "status" of the second
    // argument's map), for example ("UHFScan", "true"). The arguments must have that shape.
    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>) = proxy(jsInterface) { _, args ->
      events.add(args[0] as String to (args[1] as ReadableMap).getString("status"))
      log("event ${events.last()}")
    }
  }

  // The module is built through the package, just as React Native would build it.
  val module = DraviTixPackage().getModule(DraviTixModule.NAME, context) as DraviTixModule

  /** Calls a promise method as JS does; gives ("resolve", value) or ("reject", arguments). */
  fun call(name: String = "", method: (Promise) -> Unit): Pair<String, Any?> {
    // compareAndSet keeps only the first settlement, so any later resolve or reject is ignored.
    val settled = AtomicReference<Pair<String, Any?>>()
    method(proxy(Promise::class.java) { how, args ->
      settled.compareAndSet(null, how to if (how == "resolve") args[0] else args.toList())
    })
    // The promise may be settled from another thread or by a posted looper task. If it is still
    // unsettled after 5 s, call returns null.
    await { settled.get() != null }
    log("$name -> ${settled.get()}")
    return settled.get()
  }

  fun await(done: () -> Boolean) {
    // This is a 5 s deadline. When it passes, await just returns, and the caller's assertions then
    // fail.
    val end = System.nanoTime() + 5_000_000_000
    while (!done() && System.nanoTime() < end) {
      // Each pass runs the tasks posted to the main looper, because Robolectric's paused looper
      // does not run them by itself.
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
  }

  // A dynamic proxy turns any interface call into handle(method name, arguments). A method with no
  // arguments gets an empty array instead of null.
  private fun <T> proxy(type: Class<T>, handle: (String, Array<Any?>) -> Unit): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
      handle(method.name, args ?: arrayOf())
    })
}

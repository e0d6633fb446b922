/*
 * Registers the DraviTix native module with React Native. getModule builds a DraviTixModule only
 * when asked for DraviTixModule.NAME, and the info provider describes that same name as a
 * TurboModule that is created lazily.
 */
package com.dravitix

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class DraviTixPackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    // Returning null for any other name lets React Native look for it in other packages;
    // DraviTixModuleTest checks that "Other" gives null.
    return if (name == DraviTixModule.NAME) DraviTixModule(reactContext) else null
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider {
      mapOf(
        DraviTixModule.NAME to ReactModuleInfo(
          DraviTixModule.NAME, DraviTixModule.NAME,
          false, // canOverrideExistingModule
          false, // needsEagerInit
          false, // isCxxModule
          true // isTurboModule
        )
      )
    }
  }
}

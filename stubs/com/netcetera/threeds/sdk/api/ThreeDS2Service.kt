// Stand-in for the vendor 3-D Secure SDK, which no registry serves.
package com.netcetera.threeds.sdk.api

import android.content.Context
import com.netcetera.threeds.sdk.api.configparameters.ConfigParameters
import com.netcetera.threeds.sdk.api.security.Warning
import com.netcetera.threeds.sdk.api.transaction.Transaction
import com.netcetera.threeds.sdk.api.ui.logic.UiCustomization

interface ThreeDS2Service {
  fun initialize(
    context: Context,
    configParameters: ConfigParameters,
    locale: String,
    uiCustomizationMap: Map<UiCustomization.UiCustomizationType, UiCustomization>,
    callback: InitializationCallback
  )

  fun createTransaction(directoryServerID: String, messageVersion: String): Transaction

  val sdkVersion: String

  fun getWarnings(): List<Warning>

  fun cleanup(context: Context)

  interface InitializationCallback {
    fun onCompleted()

    fun onError(throwable: Throwable?)
  }
}

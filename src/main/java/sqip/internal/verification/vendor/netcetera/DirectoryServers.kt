/*
 * Builds the vendor SDK's configuration with the directory servers listed here; the stub refuses a
 * transaction for any other ID.
 */
package sqip.internal.verification.vendor.netcetera

import android.content.Context
import com.netcetera.threeds.sdk.api.configparameters.ConfigParameters

/**
 * The directory servers that a transaction may name, by the card schemes' registered application
 * provider IDs.
 */
internal object DirectoryServers {
  private val IDS = listOf(
      "A000000003", // Visa
      "A000000004", // Mastercard
      "A000000025", // American Express
      "A000000152", // Discover
      "A000000065", // JCB
      "A000000333", // UnionPay
      "A000000042" // Cartes Bancaires
  )

  /**
   * Each call returns a new ConfigParameters with the IDs added in list order.
   */
  fun createConfig(context: Context): ConfigParameters =
      ConfigParameters().apply { IDS.forEach { addDirectoryServer(it) } }
}

// Stand-in for the vendor 3-D Secure SDK, which no registry serves.
package com.netcetera.threeds.sdk.api.configparameters

class ConfigParameters {
  internal val directoryServerIds = mutableSetOf<String>()

  fun addDirectoryServer(directoryServerId: String) {
    directoryServerIds += directoryServerId
  }
}

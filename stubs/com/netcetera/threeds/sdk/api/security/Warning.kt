// Stand-in for the vendor 3-D Secure SDK, which no registry serves.
package com.netcetera.threeds.sdk.api.security

class Warning(
  val id: String,
  val message: String,
  val severity: Severity
)

enum class Severity {
  LOW,
  MEDIUM,
  HIGH
}

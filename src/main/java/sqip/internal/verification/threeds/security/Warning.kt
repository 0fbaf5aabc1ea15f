/*
 * Describes one warning about the device by an id, text and a severity.
 */
package sqip.internal.verification.threeds.security

/**
 * A security warning about the device the app runs on.
 */
data class Warning(
  val id: String,
  val message: String,
  val severity: Severity
)

enum class Severity {
  LOW,
  MEDIUM,
  HIGH
}

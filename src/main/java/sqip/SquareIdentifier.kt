/*
 * Wraps a location token so that it can't be passed where another string is expected.
 */
package sqip

sealed class SquareIdentifier {
  data class LocationToken(val value: String) : SquareIdentifier()
}

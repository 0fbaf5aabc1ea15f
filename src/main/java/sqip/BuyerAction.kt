/*
 * Three actions a buyer can be verified for; the server client sends each by its class's simple
 * name, with the money of either charge.
 */
package sqip

/**
 * What the buyer is verified for: storing a card, a charge, or both.
 */
sealed class BuyerAction {
  // Has no values, so any two are equal.
  class Store : BuyerAction() {
    override fun equals(other: Any?) = other is Store
    override fun hashCode() = javaClass.hashCode()
    override fun toString() = "Store"
  }

  data class Charge(val money: Money) : BuyerAction()

  data class ChargeAndStore(val money: Money) : BuyerAction()
}

/*
 * Checks that VerificationParameters come back equal from a Parcel and that malformed parcels
 * throw on reading.
 */
package sqip

import android.os.Parcel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerificationParametersTest {
  /**
   * Rewinds after writing so reading starts at the first value.
   */
  private fun parcel(write: Parcel.() -> Unit) = Parcel.obtain().apply { write(); setDataPosition(0) }

  private fun params(action: BuyerAction, contact: Contact) =
      VerificationParameters("app-id", action, SquareIdentifier.LocationToken("location"), contact)

  @Test fun aParcelGivesBackWhatWentIn() {
    val full = Contact.Builder().familyName("Doe").email("jane@example.com").phone("5550100")
        .addressLines(listOf("1 Main St", "Apt 2")).city("Springfield").region("IL")
        .postalCode("62701").countryCode(Country.US).build("Jane")
    val actions = listOf(BuyerAction.Store(), BuyerAction.Charge(Money(1050, Currency.USD)),
        BuyerAction.ChargeAndStore(Money(7, Currency.JPY)))
    // Six round trips, each action with a full contact and a given-name-only one; Store instances
    // compare equal only through Store's own equals.
    for (action in actions) for (contact in listOf(full, Contact.Builder().build("Jane"))) {
      val sent = params(action, contact)
      assertEquals(sent, VerificationParameters.CREATOR.createFromParcel(parcel { sent.writeToParcel(this, 0) }))
    }
    // An empty address list is read back as null, so it does not survive unchanged.
    val noAddress = params(BuyerAction.Store(), Contact.Builder().addressLines(emptyList()).build("Jane"))
    val read = VerificationParameters.CREATOR.createFromParcel(parcel { noAddress.writeToParcel(this, 0) })
    assertNull(read.contact.address_lines)
  }

  @Test fun anUnknownBuyerActionOrAMissingGivenNameThrows() {
    // Refund names no BuyerAction, so reading must throw right after the action name.
    val refund = parcel { writeString("app-id"); writeString("Refund") }
    assertThrows(RuntimeException::class.java) { VerificationParameters.CREATOR.createFromParcel(refund) }
    // Store is followed straight by the location, then a contact of nulls around a null list; the
    // given name is among them and Contact's is non-null, so reading throws.
    val nameless = parcel {
      writeString("app-id"); writeString("Store"); writeString("location")
      repeat(4) { writeString(null) }; writeStringList(null); repeat(4) { writeString(null) }
    }
    assertThrows(NullPointerException::class.java) { VerificationParameters.CREATOR.createFromParcel(nameless) }
  }
}

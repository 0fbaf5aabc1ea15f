/*
 * Writes each Contact field to a Parcel in a fixed order, with the address lines as a string list
 * and the country as its enum name, and rebuilds the Contact by reading them in that order and
 * giving Contact.Builder only the non-null values.
 */
package sqip.internal.verification.parcelers

import android.os.Parcel
import sqip.Contact
import sqip.Country
import sqip.internal.Parceler

internal object ContactParceler : Parceler<Contact> {
  override fun create(parcel: Parcel): Contact {
    val builder = Contact.Builder()
    val given_name = parcel.readString()
    val family_name = parcel.readString()
    val email = parcel.readString()
    val phone = parcel.readString()
    val addressLines = parcel.createStringArrayList()
    val city = parcel.readString()
    val region = parcel.readString()
    val postalCode = parcel.readString()
    val countryCode = parcel.readString()
    if (family_name != null) builder.familyName(family_name)
    if (email != null) builder.email(email)
    if (phone != null) builder.phone(phone)
    // An empty address list is not passed to the builder, so an empty list and a null list read
    // back the same way.
    if (addressLines != null && addressLines.isNotEmpty()) builder.addressLines(addressLines)
    if (city != null) builder.city(city)
    if (region != null) builder.region(region)
    if (postalCode != null) builder.postalCode(postalCode)
    // A country name that is not a Country constant makes valueOf throw.
    if (countryCode != null) builder.countryCode(Country.valueOf(countryCode))
    // given_name is required: if the written name was null, the !! throws.
    return builder.build(given_name!!)
  }

  override fun Contact.write(
    parcel: Parcel,
    flags: Int
  ) {
    parcel.writeString(given_name)
    parcel.writeString(family_name)
    parcel.writeString(email)
    parcel.writeString(phone)
    parcel.writeStringList(address_lines)
    parcel.writeString(city)
    parcel.writeString(region)
    parcel.writeString(postal_code)
    parcel.writeString(country_code?.name)
  }
}

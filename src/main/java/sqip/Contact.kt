/*
 * Holds a buyer's contact details in an immutable data class that a builder assembles, each setter
 * swapping in a copy with one more field set.
 */
package sqip

/**
 * The buyer's contact details. Only the given name is required: make one with [Builder].
 */
data class Contact(
  val given_name: String,
  val family_name: String?,
  val email: String?,
  val phone: String?,
  val address_lines: List<String>?,
  val city: String?,
  val region: String?,
  val postal_code: String?,
  val country_code: Country?
) {
  class Builder {
    /**
     * Starts from an empty given name that only build replaces, so every field whose setter is
     * never called stays null.
     */
    private var contact = Contact("", null, null, null, null, null, null, null, null)

    fun familyName(familyName: String) = apply { contact = contact.copy(family_name = familyName) }

    fun email(email: String) = apply { contact = contact.copy(email = email) }

    fun phone(phone: String) = apply { contact = contact.copy(phone = phone) }

    fun addressLines(addressLines: List<String>) = apply { contact = contact.copy(address_lines = addressLines) }

    fun city(city: String) = apply { contact = contact.copy(city = city) }

    fun region(region: String) = apply { contact = contact.copy(region = region) }

    fun postalCode(postalCode: String) = apply { contact = contact.copy(postal_code = postalCode) }

    fun countryCode(countryCode: Country) = apply { contact = contact.copy(country_code = countryCode) }

    /**
     * Returns a copy and leaves the builder's state alone, so one builder can produce several
     * contacts with different given names.
     */
    fun build(givenName: String) = contact.copy(given_name = givenName)
  }
}

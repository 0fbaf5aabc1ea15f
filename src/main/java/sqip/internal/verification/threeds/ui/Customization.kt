/*
 * Defines the challenge screens' look as mutable settings: a text style all parts share, plus
 * fields for text boxes, toolbars, labels and buttons. The adapter test expects every value copied
 * unchanged to the vendor SDK's matching class.
 */
package sqip.internal.verification.threeds.ui

/**
 * The text style every customization shares. Colours are "#RRGGBB"; null keeps the default.
 */
open class Customization {
  var textColor: String? = null
  var textFontSize: Int? = null
  var textFontName: String? = null

  enum class ButtonType {
    SUBMIT,
    CONTINUE,
    NEXT,
    CANCEL,
    RESEND
  }
}

class TextBoxCustomization : Customization() {
  var borderWidth: Int? = null
  var borderColor: String? = null
  var cornerRadius: Int? = null
}

class ToolbarCustomization : Customization() {
  var headerText: String? = null
  var buttonText: String? = null
  var backgroundColor: String? = null
}

class LabelCustomization : Customization() {
  var headingTextColor: String? = null
  var headingTextFontSize: Int? = null
  var headingTextFontName: String? = null
}

/**
 * One per button type; the adapter test expects the list keyed by that type on the vendor side.
 */
class ButtonCustomization(val buttonType: ButtonType) : Customization() {
  var backgroundColor: String? = null
  var cornerRadius: Int? = null
}

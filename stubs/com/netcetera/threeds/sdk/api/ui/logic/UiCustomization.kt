// Stand-in for the vendor 3-D Secure SDK, which no registry serves.
package com.netcetera.threeds.sdk.api.ui.logic

/**
 * Unlike the SDK's customization setters, which reject a malformed hex color or a non-positive
 * font size with InvalidInputException, these plain properties accept any value, null included.
 */
open class Customization {
  var textColor: String? = null
  var textFontSize: Int? = null
  var textFontName: String? = null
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

class ButtonCustomization : Customization() {
  var backgroundColor: String? = null
  var cornerRadius: Int? = null
}

class UiCustomization {
  var textBoxCustomization = TextBoxCustomization()
  var toolbarCustomization = ToolbarCustomization()
  var labelCustomization = LabelCustomization()
  internal val buttonCustomizations = HashMap<ButtonType, ButtonCustomization>()

  fun setButtonCustomization(buttonCustomization: ButtonCustomization, buttonType: ButtonType) {
    buttonCustomizations[buttonType] = buttonCustomization
  }

  internal fun colors() = (listOf(textBoxCustomization, toolbarCustomization, labelCustomization) +
      buttonCustomizations.values).map { it.textColor } + buttonCustomizations.values.map { it.backgroundColor } +
      listOf(textBoxCustomization.borderColor, toolbarCustomization.backgroundColor, labelCustomization.headingTextColor)

  enum class ButtonType {
    SUBMIT,
    CONTINUE,
    NEXT,
    CANCEL,
    RESEND
  }

  enum class UiCustomizationType {
    DEFAULT,
    DARK,
    MONOCHROME
  }
}

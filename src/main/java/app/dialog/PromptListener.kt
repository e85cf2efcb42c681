/*
 * Callbacks for a click on a prompt's button and on its text.
 */
package app.dialog

interface PromptListener {

    fun onButtonClick()

    fun onTextClick()
}

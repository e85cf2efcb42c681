/*
 * Holds the drawable resource id used as the prompt dialog background.
 */
package app.dialog

object ImageSources {

    val promptDialogBackground = R.drawable.prompt_background
}

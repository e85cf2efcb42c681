/*
 * Shows a prompt dialog with a Glide-loaded background image and two tappable views, each of which
 * dismisses the dialog and then notifies the listener. showPrompt stores the listener before
 * showing; shown any other way, taps only dismiss. The style is set in onCreate and the window
 * size in onStart, once the window exists.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide

class PromptDialogFragment : DialogFragment() {

    private var listener: PromptListener? = null

    // Load image every time a dialog view is created
    private fun loadImage() {
        // The view!! requires the view to exist, so this runs from onViewCreated; calling it
        // earlier throws.
        Glide.with(requireContext())
            .load(ImageSources.promptDialogBackground)
            .into(view!!.findViewById<ImageView>(R.id.promptImage)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_prompt, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Make dialog width equal to 300 dp
        val params = dialog?.window?.attributes
        params?.width = DimensionUtils.dpToPx(300)
        // -2 is WRAP_CONTENT, so the height follows the layout.
        params?.height = -2
        dialog?.window?.attributes = params as WindowManager.LayoutParams

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load image
        loadImage()

        // bind click listeners to buttons
        bindClickListeners()
    }

    private fun bindClickListeners() {
        view?.findViewById<Button>(R.id.promptButton)?.setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            listener?.onButtonClick()
        }

        view?.findViewById<TextView>(R.id.promptText)?.setOnClickListener {
            dismiss()
            listener?.onTextClick()
        }
    }

    fun showPrompt(fragmentManager: FragmentManager, tag: String?, listener: PromptListener) {
        this.listener = listener
        show(fragmentManager, tag)
    }

    // Dialog without a title
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, which is why it is called here.
        setStyle(STYLE_NO_TITLE, R.style.PromptDialogStyle)
    }


}

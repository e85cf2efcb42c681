/*
 * Builds an alert dialog with a single OK button, titled with the app name, whose message is the
 * installed package's version name.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

// Shows the app's name and version.
class AboutDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Flags 0 asks for no extra package details, since only versionName is read.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return AlertDialog.Builder(context)
            .setTitle(R.string.app_name)
            .setMessage(version)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}

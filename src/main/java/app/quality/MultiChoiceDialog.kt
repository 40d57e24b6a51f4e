/*
 * Builds the content view for a dialog that offers two to four labelled choices. It resumes a
 * suspended coroutine with the value of whichever option the user taps. Each option is a
 * label/value pair from ConsentRequest: the first two are always filled in, while the third and
 * fourth are set up only when their pairs are non-null.
 */
package app.quality

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import kotlin.coroutines.resume
import nl.streamgroup.canaldigital.R
import kotlinx.coroutines.CancellableContinuation

internal object MultiChoiceDialog {

    /**
     * The dialog is passed in so that each click can dismiss it after resuming. This method only
     * builds the view and does not show the dialog.
     */
    fun <T> createView(
        inflater: LayoutInflater,
        dialog: Dialog,
        dialogData: ConsentRequest<T>,
        continuation: CancellableContinuation<T>
    ): View {
        val view = inflater.inflate(R.layout.multi_choice_dialog_layout, null, false)
        val dialogMessage = view.findViewById<TextView>(R.id.text_message)
        dialogMessage.text = dialogData.message

        val firstOption = view.findViewById<TextView>(R.id.first_option)
        firstOption.text = dialogData.firstOption.first
        firstOption.setOnClickListener {
            // Resuming one continuation twice throws IllegalStateException, so the dialog is
            // dismissed right after the first choice.
            dialogData.firstOption.second.let { continuation.resume(it) }
            dialog.dismiss()
        }
        val secondOption = view.findViewById<TextView>(R.id.second_option)
        secondOption.text = dialogData.secondOption.first
        secondOption.setOnClickListener {
            dialogData.secondOption.second.let { continuation.resume(it) }
            dialog.dismiss()
        }
        // Option views three and four keep their layout's default visibility unless a pair is
        // supplied. When one is, that view becomes VISIBLE and behaves like the first two.
        dialogData.thirdOption?.let {
            val thirdOption = view.findViewById<TextView>(R.id.third_option)
            thirdOption.visibility = View.VISIBLE
            thirdOption.text = it.first
            thirdOption.setOnClickListener { _ ->
                it.let { answer -> continuation.resume(answer.second) }
                dialog.dismiss()
            }
        }
        dialogData.fourthOption?.let {
            val fourthOption = view.findViewById<TextView>(R.id.fourth_option)
            fourthOption.visibility = View.VISIBLE
            fourthOption.text = it.first
            fourthOption.setOnClickListener { _ ->
                it.let { answer -> continuation.resume(answer.second) }
                dialog.dismiss()
            }
        }
        return view
    }
}

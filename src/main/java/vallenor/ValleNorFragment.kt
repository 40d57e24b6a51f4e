/*
 * Shows the parental age-limit screen: a switch that turns the check on or off, a subtitle with
 * the current age label, and a NumberPicker for choosing a new level. It reads the rating map from
 * ParentalViewModel once and builds a position-to-label map for the picker. It then observes the
 * view model and shows settings, saved levels and errors in the views. User actions go to the view
 * model's save methods, and the progress bar stays visible until a LiveData update or an error
 * arrives.
 */
package vallenor

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import app.norvator.tv.norvator.tvapi.settings.view.SettingsItemView
import base.BaseFragment
import com.google.android.material.button.MaterialButton
import extensions.appViewModels
import extensions.observe
import app.navigation.ui.PageHost
import nl.streamgroup.canaldigital.R
import app.core.ViewIds

class ValleNorFragment : BaseFragment(), PageHost {

    /**
     * Maps view ids to views already found; onDestroyView clears it so views from a destroyed
     * hierarchy are not returned later.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private var enabled = false
    private var spinnerArrayAdapter: ArrayAdapter<String>? = null
    private var isLoading = false
    private val pgViewModel: ParentalViewModel by appViewModels()
    private var pgMap: Map<Int, String> = mapOf()
    /**
     * Maps picker position to label in the iteration order of pgMap; for example, levels 6 and 12
     * labelled "6" and "12" become positions 0 and 1.
     */
    private var pgIndexMap = hashMapOf<Int, String>()
    private var agePickerContainer: ConstraintLayout? = null
    private var agePicker: NumberPicker? = null

    override val contentLayoutRes: Int? = R.layout.pg_activity_layout
    override val title by lazy {
        getTranslations().translate("sg.ui.vallenor.title")
    }

    override fun getAnalyticsPageName(): String? {
        return "vallenor_page"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // pgMap and pgIndexMap must be filled before the observers and picker use them; observers
        // receive values only once the view lifecycle is started, after the picker below is built.
        setupPgData()
        observeViewModel()
        setupAgePicker(view)
    }

    private fun setupPgData() {
        updateSwitchState(enabled)
        findCachedView<ContentLoadingProgressBar>(ViewIds.progressBar)!!.visibility = if (isLoading) VISIBLE else GONE
        pgMap = pgViewModel.getPgRatingMap()
        for ((position, pgRating) in pgMap.values.withIndex()) {
            pgIndexMap[position] = pgRating
        }
        spinnerArrayAdapter = ArrayAdapter(requireContext(), R.layout.pg_spinner_dropdown_item, pgMap.values.toList())
        spinnerArrayAdapter?.setDropDownViewResource(R.layout.pg_spinner_dropdown_item)
    }

    private fun setupSwitchListener() {
        // Each check change shows progress and saves through the view model; the isCheckEnabled or
        // selectedLevel observer hides the progress bar again, or the error handler does.
        findCachedView<SettingsItemView>(ViewIds.valleNorSwitch)!!.setOnCheckedChangeListener { _, isChecked ->
            findCachedView<ContentLoadingProgressBar>(ViewIds.progressBar)!!.visibility = VISIBLE
            getParentalEvents().onParentalControlToggled(isChecked)
            pgViewModel.saveCheckEnabled(isChecked)
            setLoadingVisible(true)
        }
    }

    private fun applyLevel(level: Int) {
        // Both 0 and -1 count as off, so the switch is on only for any other level.
        hideLoadingAndUpdateSwitch(level != ParentalViewModel.PG_DISABLED_LEVEL && level != -1)
        updateSelectedLevelSubtitle(level)
        // The switch listener is attached only here, after settings with parental control enabled
        // have arrived.
        setupSwitchListener()
    }

    private fun updateSwitchState(isChecked: Boolean) {
        findCachedView<SettingsItemView>(ViewIds.valleNorSwitch)!!.setSwitchState(isChecked)
        findCachedView<SettingsItemView>(ViewIds.minimalAgeText)!!.visibility = if (isChecked) VISIBLE else GONE
    }

    private fun observeViewModel() {
        observe(viewLifecycleOwner, pgViewModel.getSelectedLevel()) {
            updateSelectedLevelSubtitle(it)
            setLoadingVisible(false)
        }

        observe(viewLifecycleOwner, pgViewModel.getIsCheckEnabled()) {
            hideLoadingAndUpdateSwitch(it)
        }
        observe(viewLifecycleOwner, pgViewModel.getParentalSettings()) {
            // When parental control is turned off in the settings, the page shows a notice and
            // closes instead of showing the switch.
            if (!it.parentalControlEnabled) {
                showFeatureUseAndClose()
            } else {
                applyLevel(it.valleNorAge)
            }
            syncPickerValue(it.valleNorAge)
        }

        observe(viewLifecycleOwner, pgViewModel.getOnError()) {
            showFeatureUseToast()
        }
    }

    private fun hideLoadingAndUpdateSwitch(isChecked: Boolean) {
        findCachedView<ContentLoadingProgressBar>(ViewIds.progressBar)!!.visibility = GONE
        updateSwitchState(isChecked)
    }


    private fun updateSelectedLevelSubtitle(level: Int) {
        val selected = pgMap[level]
        // Any level missing from pgMap shows the translated disabled text instead of an age label.
        findCachedView<SettingsItemView>(ViewIds.minimalAgeText)!!.setSubtitle(selected ?: getTranslations().translate("sg.ui.action.disabled"))
        syncPickerValue(level)
    }

    // Hides the picker's editable text field, which NumberPicker keeps private
    @Suppress("PrivateApi")
    private fun hideInputText() {
        val inputTextField = NumberPicker::class.java.getDeclaredField("mInputText")
        inputTextField.isAccessible = true
        // agePicker must already be assigned, which setupAgePicker does just before calling this.
        val inputText = inputTextField[agePicker] as EditText
        inputText.visibility = View.INVISIBLE
    }

    private fun setupAgePicker(view: View) {
        agePickerContainer = view.findViewById(R.id.age_picker_container)
        val selectAge = view.findViewById<MaterialButton>(R.id.select_age_button)
        selectAge?.text = getTranslations().translate("sg.ui.action.ok")
        selectAge?.setOnClickListener {
            agePickerContainer?.visibility = GONE
            // The picker value is a position; pgIndexMap turns it into a label, and pgMap turns
            // that label back into a level, so position 1 with label "12" saves level 12 in the
            // example above.
            val selected = agePicker?.value?.let { pgIndexMap[it] }

            if (selected != null) {
                setLoadingVisible(true)
                val level = pgMap.findKeyByValue(selected)
                if (level != null) {
                    getParentalEvents().onParentalLevelSelected(level)
                    pgViewModel.saveSelectedLevel(level)
                }
            }
        }

        val agePickerView = view.findViewById<NumberPicker>(R.id.age_picker)
        // With the default minimum of 0, positions run from 0 to size - 1, one for each label.
        agePickerView.maxValue = pgIndexMap.size - 1
        agePickerView.displayedValues = pgIndexMap.values.toTypedArray()
        agePickerView.wrapSelectorWheel = false
        agePicker = agePickerView
        hideInputText()

        findCachedView<SettingsItemView>(ViewIds.valleNorSwitch)!!.title = getTranslations().translate("sg.ui.vallenor.title")
        findCachedView<SettingsItemView>(ViewIds.minimalAgeText)!!.apply {
            title = getTranslations().translate("sg.ui.account.vallenor.age")
            setOnClickListener {
                agePickerContainer?.visibility = VISIBLE
            }
        }
    }


    private fun syncPickerValue(level: Int) {
        val desired = pgMap[level] ?: return
        // Reverses the level to label to position mapping and returns without a change when the
        // level or label is not found.
        val index = pgIndexMap.entries.firstOrNull { it.value == desired }?.key ?: return
        agePicker?.value = index
    }

    private fun Map<Int, String>.findKeyByValue(value: String): Int? =
        this.entries.firstOrNull {
            it.value == value
        }?.key

    private fun showFeatureUseAndClose() {
        Toast.makeText(requireContext(),
            getTranslations().translate("sg.ui.parentalcontrol.feature_use"),
            LENGTH_SHORT).show()
        closePage()
    }

    private fun showFeatureUseToast() {
        setLoadingVisible(false)
        Toast.makeText(requireContext(),
            getTranslations().translate("sg.ui.parentalcontrol.feature_use"),
            LENGTH_SHORT).show()
    }

    fun <T : View> Fragment.findCachedView(id: Int): T? {
        // Returns the cached view if there is one; otherwise it searches the current view and
        // caches a non-null result, and it returns null when the fragment has no view.
        return viewCache[id] as? T ?: view?.findViewById<T>(id)?.also { viewCache[id] = it }
    }

    fun setLoadingVisible(visible: Boolean) {
        findCachedView<ContentLoadingProgressBar>(ViewIds.progressBar)!!.visibility = if (visible) VISIBLE else GONE
    }
}

package app.devoptions

import androidx.fragment.app.Fragment
import app.norvator.tv.norvator.ExApplication
import app.quality.PlayServicesChecker
import base.BaseFragment
import translation.Translator

/** The page's texts. */
val BaseFragment.translator: Translator get() = getTranslations()

/** Whether Google Play services are there (or the flavor does without them). */
fun Fragment.hasPlayServices(): Boolean = PlayServicesChecker(ExApplication.flavorConstants).isPlayServicesEnabled(requireContext())

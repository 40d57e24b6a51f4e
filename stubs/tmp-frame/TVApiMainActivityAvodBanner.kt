/*
 * TEMPORARY stand-in (helper "frame") for TVApiMainActivity's member avodBannerView, which comes with
 * AvodBannerView (discovery helper); the lead deletes it at merge and adds the member.
 */
package app.navigation.ui

import app.norvator.tv.norvator.avod.AvodBannerView
import app.norvator.tv.norvator.tvapi.TVApiMainActivity

val TVApiMainActivity.avodBannerView: AvodBannerView? get() = null

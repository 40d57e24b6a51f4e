package app.session.di

import app.navigation.ui.SessionService
import app.norvator.tv.norvator.ExApplication

// STOP-GAP (push branch only): stands for ExApplication.sessionService until the lead composes it.
val ExApplication.AppHolder.sessionService: SessionService get() = TODO()

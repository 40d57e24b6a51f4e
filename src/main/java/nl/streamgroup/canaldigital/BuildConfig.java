package nl.streamgroup.canaldigital;

/** The build's constants, as the Android build would generate them for this (debug) build. */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String BUILD_TYPE = "debug";
}

package app.phone.speedboosterpro;

public final class BuildConfig {
    public final static boolean DEBUG = false; // setting to false for release version
}

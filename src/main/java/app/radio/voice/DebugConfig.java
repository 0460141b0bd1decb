package app.radio.voice;

/**
 * Switches for development runs; both are off in a normal run.
 */
public class DebugConfig {
    /**
     * Logs each parameter that decodes to its default value.
     */
    public static boolean stripDefaults = false;

    /**
     * Shows controls that are meant for developers only.
     */
    public static boolean developerMode = false;
}

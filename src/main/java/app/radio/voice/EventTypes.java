/*
 * Lists the kinds of button press the main window acts on.
 */
package app.radio.voice;

/**
 * Values of the "Type" client property of buttons whose presses the main window handles.
 */
public class EventTypes {
    public enum EventType {
        TRUNKING_SYSTEM_FSS_BUTTON_PRESS
    }
}

package com.telvetro.claimdilibrary;

/**
 * The older name of TelveTroMessage, kept for the app's MQTT callbacks. The text is held as the
 * body message and read back through getMessage().
 */
public class TelveTroError extends TelveTroMessage {

    public TelveTroError(String message) {
        super(message, null);
    }

    public String getMessage() {
        return getBodyMessage();
    }
}

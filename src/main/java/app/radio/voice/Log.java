/*
 * Wraps an SLF4J logger for one class; each call passes a format and its arguments.
 */
package app.radio.voice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands messages with {} placeholders on to SLF4J, named after the owning class.
 */
public class Log {
    private final Logger logger;

    public Log(Class<?> owner) {
        logger = LoggerFactory.getLogger(owner);
    }

    public void warn(String format, Object... args) {
        // SLF4J prints a Throwable passed as the last argument, with no placeholder left for it,
        // as the exception.
        logger.warn(format, args);
    }

    public void info(String format, Object... args) {
        logger.info(format, args);
    }
}

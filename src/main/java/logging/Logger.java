/*
 * Tags messages with the class's simple name and writes them to logcat. It also forwards them as
 * "Tag: message" to one process-wide LogListener. Events go straight to EventReporter.
 */
package logging;

import android.util.Log;

import api.model.EventReporter;

public class Logger {
    private static LogListener listener;
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public static void setListener(LogListener listener) {
        Logger.listener = listener;
    }

    public void debug(String message) {
        Log.d(tag, message);
        // listener is read once into a local, so a setListener(null) between the check and the
        // call cannot cause a null dereference.
        LogListener current = listener;
        if (current != null) {
            current.onLog(tag + ": " + message);
        }
    }

    public void event(int type, String detail) {
        EventReporter.report(type, detail);
    }
}

// Stand-in for the host platform's log factory: messages go to java.util.logging at FINE, with
// each "{}" replaced by the next argument.
package kd.bos.logging;

import java.util.logging.Logger;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        Logger logger = Logger.getLogger(type.getName());
        return (message, args) -> {
            for (Object arg : args) {
                message = message.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
            }
            logger.fine(message);
        };
    }
}

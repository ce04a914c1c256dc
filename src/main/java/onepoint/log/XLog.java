/*
 * Wraps a java.util.logging Logger of the given name and logs errors at SEVERE with the throwable
 * attached.
 */
package onepoint.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger of the client, writing through <code>java.util.logging</code>.
 */
public class XLog
{
   private final Logger logger;

   XLog(String name)
   {
      logger = Logger.getLogger(name);
   }

   public void error(String message, Throwable t)
   {
      logger.log(Level.SEVERE, message, t);
   }

   public void error(Throwable t)
   {
      // The throwable's message, which may be null, becomes the log message.
      error(t.getMessage(), t);
   }
}

/*
 * Creates a new XLog on each call, named after the class's fully qualified name.
 */
package onepoint.log;

/**
 * Hands out the loggers.
 */
public final class XLogFactory
{
   public static XLog getClientLogger(Class c)
   {
      return new XLog(c.getName());
   }
}

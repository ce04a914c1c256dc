/*
 * Base of the local and binary clients. variables collects the name/value pairs that open passes
 * to the server. Whether a later setVariable reaches an already open session depends on the
 * subclass.
 */
package onepoint.service;

import java.util.HashMap;
import java.util.Map;

/**
 * A client of a server: keeps the client variables that its session is opened with.
 */
public abstract class XClient
{
   protected final Map variables = new HashMap();

   public void setVariable(String name, Object value)
   {
      variables.put(name, value);
   }

   /**
    * Opens a session with the client variables.
    */
   public abstract void open();

   /**
    * Closes the session.
    */
   public abstract void close();
}

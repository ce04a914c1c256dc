/*
 * Created by XServer through reflection and filled in by init, which also sets the first
 * lastAccess. XServer updates lastAccess on each getSession.
 */
package onepoint.service.server;

import java.util.Map;

/**
 * A client's session on the server: its id, the client variables and the last access time.
 */
public class XSession
{
   private String id;
   private Map variables;
   long lastAccess;

   void init(String id, Map variables)
   {
      this.id = id;
      this.variables = variables;
      lastAccess = System.currentTimeMillis();
   }

   public String getId()
   {
      return id;
   }

   public Object getVariable(String name)
   {
      return variables.get(name);
   }
}

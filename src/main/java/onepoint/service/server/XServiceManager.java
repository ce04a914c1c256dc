/*
 * Process-wide static map from service name to XService. Registering a name again replaces the
 * earlier service, and an unknown name gives null.
 */
package onepoint.service.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the services by name.
 */
public final class XServiceManager
{
   private static final Map services = new HashMap();

   public static synchronized void registerService(XService service)
   {
      services.put(service.getName(), service);
   }

   public static synchronized XService getService(String name)
   {
      return (XService) services.get(name);
   }
}

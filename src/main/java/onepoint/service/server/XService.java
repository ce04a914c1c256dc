/*
 * Invokes methods of any object by name and argument count through reflection, as
 * XServer.invokeMethod does for services in XServiceManager.
 */
package onepoint.service.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A named service object whose public methods are invoked by name.
 */
public class XService
{
   private final String name;
   private final Object service;

   public XService(String name, Object service)
   {
      this.name = name;
      this.service = service;
   }

   public String getName()
   {
      return name;
   }

   /**
    * Invokes the public method of the given name that takes as many arguments as are given.
    */
   public Object invokeMethod(String method, Object[] args)
   {
      Method[] methods = service.getClass().getMethods();
      for (int i = 0; i < methods.length; i++)
      {
         // Overloads are told apart only by how many parameters they take, so the first match in
         // getMethods order is called; that order is unspecified. Argument types are checked only
         // by invoke.
         if (methods[i].getName().equals(method) && methods[i].getParameterTypes().length == args.length)
         {
            try
            {
               return methods[i].invoke(service, args);
            }
            catch (InvocationTargetException e)
            {
               // The service method's own exception is unwrapped from InvocationTargetException
               // and becomes the cause.
               throw new IllegalStateException(e.getCause());
            }
            catch (IllegalAccessException e)
            {
               throw new IllegalStateException(e);
            }
         }
      }
      throw new IllegalArgumentException("Service " + name + " has no method " + method);
   }
}

/*
 * Holds sessions keyed by random UUID ids and routes service calls through XServiceManager. start
 * must run before openSession. getSession refreshes the last-access time that hasSessionExpired
 * measures against. Expiry is only reported, and sessions stay in the map until closeSession
 * removes them.
 */
package onepoint.service.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import onepoint.service.XInvalidClientSessionException;

/**
 * Keeps the sessions of the clients and invokes the registered services.
 */
public class XServer
{
   private final Map sessions = new HashMap();
   /**
    * The class needs an accessible no-argument constructor for Class.newInstance, and its
    * instances must be XSession.
    */
   private Class sessionClass = XSession.class;
   private int sessionTimeout;
   private boolean started;

   /**
    * @param sessionClass the class of the sessions that are opened, a subclass of <code>XSession</code>.
    */
   public void setSessionClass(Class sessionClass)
   {
      this.sessionClass = sessionClass;
   }

   /**
    * Reads the session timeout in seconds from the system property
    * <code>onepoint.session.timeout</code> (default 0: no expiry) and opens the server for sessions.
    */
   public void start()
   {
      // Integer.getInteger yields the default 0 when the property is missing or is not a number.
      sessionTimeout = Integer.getInteger("onepoint.session.timeout", 0).intValue();
      started = true;
   }

   /**
    * Opens a session that keeps the given variables.
    *
    * @return the id of the new session.
    */
   public synchronized String openSession(Map variables)
   {
      if (!started)
      {
         throw new IllegalStateException("The server is not started");
      }
      XSession session;
      try
      {
         session = (XSession) sessionClass.newInstance();
      }
      catch (ReflectiveOperationException e)
      {
         throw new IllegalStateException(e);
      }
      // The map is stored by reference, so entries a caller adds later also appear in the session.
      session.init(UUID.randomUUID().toString(), variables);
      sessions.put(session.getId(), session);
      return session.getId();
   }

   private XSession findSession(String id)
   {
      XSession session = (XSession) sessions.get(id);
      if (session == null)
      {
         throw new XInvalidClientSessionException("Unknown session: " + id);
      }
      return session;
   }

   /**
    * Gets the session and marks it as accessed.
    */
   public synchronized XSession getSession(String id)
   {
      XSession session = findSession(id);
      // Reading a session counts as activity and restarts its expiry period.
      session.lastAccess = System.currentTimeMillis();
      return session;
   }

   /**
    * @return true when the session was idle for at least the timeout. The session is not accessed.
    */
   public synchronized boolean hasSessionExpired(String id)
   {
      long idle = System.currentTimeMillis() - findSession(id).lastAccess;
      // The product is computed as a long. With a timeout of 1, a session idle for 1000 ms or more
      // has expired. With a timeout of 0 it never expires.
      return sessionTimeout > 0 && idle >= sessionTimeout * 1000L;
   }

   public synchronized void closeSession(String id)
   {
      // Removing an unknown or already removed id does nothing.
      sessions.remove(id);
   }

   public int getSessionTimeout()
   {
      return sessionTimeout;
   }

   public Object invokeMethod(String service, String method, Object[] args)
   {
      // getService returns null for a name that was never registered.
      return XServiceManager.getService(service).invokeMethod(method, args);
   }
}

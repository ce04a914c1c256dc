/*
 * Uses the XLocalServer that last ran start, captured when this client is created, so a server
 * must be started first. Calls go straight to XServer. setApplication must be called before
 * getSession can report a lost session, because the viewer is told to reload its start form before
 * the exception is rethrown.
 */
package onepoint.service.server;

import onepoint.express.XViewer;
import onepoint.service.XClient;
import onepoint.service.XInvalidClientSessionException;

/**
 * Client of the last started <code>XLocalServer</code>. The session keeps the client's variables,
 * so a variable set after open reaches it too.
 */
public class XLocalClient extends XClient
{
   private final XServer server = XLocalServer.startedServer;
   private String sessionId;
   private XViewer application;

   public void open()
   {
      sessionId = server.openSession(variables);
   }

   public void close()
   {
      server.closeSession(sessionId);
   }

   public void setApplication(XViewer application)
   {
      this.application = application;
   }

   /**
    * @throws XInvalidClientSessionException when the session is gone; the application is told first.
    */
   public XSession getSession()
   {
      try
      {
         return server.getSession(sessionId);
      }
      catch (XInvalidClientSessionException e)
      {
         application.clientSessionInvalidated();
         throw e;
      }
   }
}

/*
 * Records itself after starting, so XLocalClient instances created afterwards open their sessions
 * on it.
 */
package onepoint.service.server;

/**
 * A server in the client's process.
 */
public class XLocalServer extends XServer
{
   /**
    * The server that a new <code>XLocalClient</code> uses.
    */
   static XLocalServer startedServer;

   public void start()
   {
      super.start();
      startedServer = this;
   }
}

/*
 * Decodes one serialized request, dispatches it to the session methods inherited from XServer, and
 * serializes the single result back. An unknown session is returned as an
 * XInvalidClientSessionException instead of being thrown, so XBinaryClient can rethrow it.
 */
package onepoint.service.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Map;

import onepoint.service.XInvalidClientSessionException;

/**
 * Server side of <code>XBinaryClient</code>.
 */
public class XBinaryServer extends XServer
{
   /**
    * Answers one request: reads <code>Object[] {command, sessionId, argument}</code> and writes the
    * result, or the <code>XInvalidClientSessionException</code> for an unknown session.
    */
   public void processRequest(InputStream input, OutputStream output) throws IOException
   {
      Object[] request;
      try
      {
         request = (Object[]) new ObjectInputStream(input).readObject();
      }
      catch (ClassNotFoundException e)
      {
         throw new IOException(e);
      }
      // Index 1 holds the session id, which is null for open. Index 2 holds the variables for
      // open.
      String id = (String) request[1];
      Object result = null;
      try
      {
         switch ((String) request[0])
         {
            case "open":
               result = openSession((Map) request[2]);
               break;
            case "close":
               closeSession(id);
               break;
            case "timeout":
               result = Integer.valueOf(getSessionTimeout());
               break;
            case "expired":
               result = Boolean.valueOf(hasSessionExpired(id));
               break;
            default:
               // An unknown command escapes as IOException, and no answer is written.
               throw new IOException("Unknown command: " + request[0]);
         }
      }
      catch (XInvalidClientSessionException e)
      {
         // Only the invalid-session case becomes a result. Other runtime failures propagate to the
         // caller.
         result = e;
      }
      ObjectOutputStream out = new ObjectOutputStream(output);
      out.writeObject(result);
      out.flush();
   }
}

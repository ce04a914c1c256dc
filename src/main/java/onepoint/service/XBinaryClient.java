/*
 * Talks to an XBinaryServer over HTTP, with one connection per command. open sends the client
 * variables and stores the returned session id, which every later request carries. An
 * XInvalidClientSessionException that comes back as the answer is rethrown here. Transport and
 * deserialization failures become IllegalStateException.
 */
package onepoint.service;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import onepoint.log.XLog;
import onepoint.log.XLogFactory;

/**
 * Client of a remote server. Each request is one HTTP POST of a Java-serialized
 * <code>Object[] {command, sessionId, argument}</code>; the answer is the serialized result.
 */
public class XBinaryClient extends XClient
{
   private static final XLog logger = XLogFactory.getClientLogger(XBinaryClient.class);

   private final URL url;
   /**
    * Null until open succeeds. close leaves it set, and restart replaces it with the new session's
    * id.
    */
   private String sessionId;

   public XBinaryClient(String host, int port, String path, boolean ssl)
   {
      try
      {
         url = new URL(ssl ? "https" : "http", host, port, path);
      }
      catch (MalformedURLException e)
      {
         throw new IllegalArgumentException(e);
      }
   }

   /**
    * Sends one request and returns the answer.
    *
    * @throws XInvalidClientSessionException when the server does not know the session.
    */
   private Object send(String command, Object argument)
   {
      Object result;
      try
      {
         HttpURLConnection connection = (HttpURLConnection) url.openConnection();
         // setDoOutput makes getOutputStream usable and turns the request into a POST.
         connection.setDoOutput(true);
         ObjectOutputStream output = new ObjectOutputStream(connection.getOutputStream());
         output.writeObject(new Object[] {command, sessionId, argument});
         output.close();
         ObjectInputStream input = new ObjectInputStream(connection.getInputStream());
         result = input.readObject();
         input.close();
      }
      catch (IOException | ClassNotFoundException e)
      {
         throw new IllegalStateException("The request " + command + " to " + url + " failed", e);
      }
      // The server returns this exception as a value instead of failing, so it is recognised by
      // its type and thrown here with the server's message.
      if (result instanceof XInvalidClientSessionException)
      {
         throw (XInvalidClientSessionException) result;
      }
      return result;
   }

   public void open()
   {
      // The variables map is serialized as it is at this moment, so variables set later never
      // reach the remote session.
      sessionId = (String) send("open", variables);
   }

   /**
    * Closes the session. A failure is logged, so that the caller can go on.
    */
   public void close()
   {
      try
      {
         send("close", null);
      }
      catch (RuntimeException e)
      {
         logger.error("The session could not be closed.", e);
      }
   }

   public void restart()
   {
      close();
      open();
   }

   /**
    * @return the session timeout of the server in seconds.
    */
   public int getServerTimeout()
   {
      return ((Integer) send("timeout", null)).intValue();
   }

   public boolean hasSessionExpired()
   {
      return ((Boolean) send("expired", null)).booleanValue();
   }
}

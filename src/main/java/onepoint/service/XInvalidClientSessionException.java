/*
 * Unchecked and serializable through RuntimeException, so XBinaryServer can send it back as a
 * result.
 */
package onepoint.service;

/**
 * Thrown when the session that a request names is unknown to the server.
 */
public class XInvalidClientSessionException extends RuntimeException
{
   public XInvalidClientSessionException(String message)
   {
      super(message);
   }
}

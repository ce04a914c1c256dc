/*
 * Checks the session lifecycle on a bare XServer: no sessions before start, expiry after one idle
 * second, reset by getSession, and closed sessions becoming unknown.
 */
package onepoint.service.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import onepoint.service.XInvalidClientSessionException;

import org.junit.Test;

public class XServerTest
{
   @Test
   public void sessionExpiresWhenIdleAndIsUnknownOnceClosed() throws Exception
   {
      XServer server = new XServer();
      try
      {
         server.openSession(new HashMap());
         fail();
      }
      catch (IllegalStateException e)
      {
      }
      System.setProperty("onepoint.session.timeout", "1");
      server.start();
      String id = server.openSession(new HashMap());
      assertFalse(server.hasSessionExpired(id));
      // Sleeping 1000 ms is enough to reach the 1 s timeout, because hasSessionExpired compares
      // with >=.
      Thread.sleep(1000);
      assertTrue(server.hasSessionExpired(id));
      server.getSession(id);
      assertFalse(server.hasSessionExpired(id));

      server.closeSession(id);
      // A second close of the same id must not throw.
      server.closeSession(id);
      try
      {
         server.hasSessionExpired(id);
         fail();
      }
      catch (XInvalidClientSessionException e)
      {
      }
   }

   @Test
   public void sessionNeverExpiresWithoutTimeout()
   {
      // Cleared so that a property set by the other test cannot give a timeout, leaving the
      // default of 0 with no expiry.
      System.clearProperty("onepoint.session.timeout");
      XServer server = new XServer();
      server.start();
      assertFalse(server.hasSessionExpired(server.openSession(new HashMap())));
   }
}

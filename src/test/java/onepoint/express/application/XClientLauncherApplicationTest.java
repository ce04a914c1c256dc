/*
 * Runs the launcher viewer against an HTTP server started inside the test. It checks what the
 * frame paints after the session expires or disappears, and which URL showDocument opens. The
 * helpers and the start form come from XExpressApplicationTest.
 */
package onepoint.express.application;

import static onepoint.express.application.XExpressApplicationTest.START_FORM;
import static onepoint.express.application.XExpressApplicationTest.WELCOME;
import static onepoint.express.application.XExpressApplicationTest.browse;
import static onepoint.express.application.XExpressApplicationTest.paintedLines;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import webserver.XWebServer;

public class XClientLauncherApplicationTest
{
   private static void pressAfterTimeout(XClientLauncherApplication application) throws InterruptedException
   {
      // Sleeps past the one-second session timeout set below, so the press meets a session that
      // has been idle long enough.
      Thread.sleep(1100);
      application.dispatchEvent(new MouseEvent(application, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
   }

   @Test
   public void remoteSessionExpiresAndIsInvalidated() throws Exception
   {
      // XServer.start reads this property, and XWebServer.start calls that, so the property must
      // be set before the server starts.
      System.setProperty("onepoint.session.timeout", "1");
      HttpServer http = XWebServer.start(0, "/express");
      int port = http.getAddress().getPort();
      final XClientLauncherApplication application = new XClientLauncherApplication("Express", 800, 600);
      application.start("localhost", port, "/express", false, START_FORM);
      application.getDisplay().showForm(START_FORM, new HashMap());
      assertEquals(WELCOME, paintedLines(application));

      application.dispatchEvent(new WindowEvent(application, WindowEvent.WINDOW_OPENED));
      pressAfterTimeout(application);
      assertEquals("Your session has expired. Please start again.", paintedLines(application).get(2));

      http.stop(0);
      // A new server on the same port knows none of the old session ids.
      http = XWebServer.start(port, "/express");
      pressAfterTimeout(application);
      assertEquals("Your session is no longer valid. Please start again.", paintedLines(application).get(2));

      assertEquals("http://localhost:" + port + "/express?contentId=42",
              browse(() -> application.showDocument("doc", "42")));
      http.stop(0);
      // close catches and logs any failure, so closing against the stopped server does not fail
      // the test.
      application.getClient().close();
   }
}

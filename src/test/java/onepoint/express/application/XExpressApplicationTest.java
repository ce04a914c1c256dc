/*
 * Tests the standalone viewer end to end: window placement, client variables set before and after
 * start reaching the session, what the frame paints, browser launches and image creation. The
 * helpers paintedLines and browse are shared with XClientLauncherApplicationTest.
 */
package onepoint.express.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.DebugGraphics;

import onepoint.service.XInvalidClientSessionException;
import onepoint.util.XEnvironmentManager;

import org.junit.Test;

public class XExpressApplicationTest
{
   static final String START_FORM = "onepoint/express/forms/start.xml";
   /**
    * These are the lines painted for START_FORM with no parameters. Tests read index 2 for the
    * line that a set parameter adds.
    */
   static final List WELCOME = Arrays.asList("Express", "Welcome to Express.");

   /**
    * @return the lines that the frame paints.
    */
   static List paintedLines(Frame frame)
   {
      final List lines = new ArrayList();
      // DebugGraphics over a 1×1 image gives real font metrics. The overridden drawString records
      // each text in paint order instead of drawing it.
      frame.paint(new DebugGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics())
      {
         public void drawString(String text, int x, int y)
         {
            lines.add(text);
         }
      });
      return lines;
   }

   /**
    * @return the URL that the action opened: the build points BROWSER at this script.
    */
   static String browse(Runnable action) throws Exception
   {
      File browser = new File(System.getenv("BROWSER"));
      File log = new File(browser + ".log");
      // The script writes its first argument to a temporary file and then renames that to the .log
      // file, so the log appears only once it is complete.
      Files.write(browser.toPath(), "#!/bin/sh\necho \"$1\" > \"$0.tmp\" && mv \"$0.tmp\" \"$0.log\"\n".getBytes());
      browser.setExecutable(true);
      // Deletes the previous log, so the wait below ends only on this action's output.
      log.delete();
      action.run();
      // Polls up to 50 times at 100 ms, about five seconds, because the script runs as a separate
      // process. If no log appears, readAllBytes fails.
      for (int i = 0; i < 50 && !log.exists(); i++)
      {
         Thread.sleep(100);
      }
      return new String(Files.readAllBytes(log.toPath())).trim();
   }

   private XExpressApplication start()
   {
      XExpressApplication application = new XExpressApplication("Express", 800, 600);
      // One variable is set before start and one after, to check that both reach the session.
      application.setClientVariable("before", "1");
      application.start();
      application.setClientVariable("after", "2");
      application.getDisplay().showForm(START_FORM, new HashMap());
      return application;
   }

   @Test
   public void startOpensCentredWindowSessionAndStartForm()
   {
      XExpressApplication application = start();
      Insets insets = application.getInsets();
      Dimension screen = application.getToolkit().getScreenSize();
      // The expected bounds add the insets to the 800×600 content size and centre the result on
      // the screen. For example, zero insets on a 1920×1080 screen give (560, 240, 800, 600).
      int width = 800 + insets.left + insets.right;
      int height = 600 + insets.top + insets.bottom;
      assertEquals(new Rectangle((screen.width - width) / 2, (screen.height - height) / 2, width, height),
              application.getBounds());
      assertEquals("1", application.getSession().getVariable("before"));
      assertEquals("2", application.getSession().getVariable("after"));
      assertEquals(WELCOME, paintedLines(application));
   }

   @Test
   public void lostSessionShowsStartFormInvalidated()
   {
      XExpressApplication application = start();
      // Closing removes the session from the local server, so the next getSession finds nothing.
      application.getClient().close();
      try
      {
         application.getSession();
         fail();
      }
      catch (XInvalidClientSessionException e)
      {
         assertEquals("Your session is no longer valid. Please start again.", paintedLines(application).get(2));
      }
   }

   @Test
   public void urlsAndDocumentsOpenInTheBrowser() throws Exception
   {
      final XExpressApplication application = start();
      assertEquals("http://example.org/a", browse(() -> application.showURL("http://example.org/a", null)));
      String tmp = new File(XEnvironmentManager.TMP_DIR).getAbsolutePath();
      assertEquals("file://" + tmp + "/report.pdf", browse(() -> application.showDocument("report.pdf", null)));
      // URLEncoder turns the space into +, and decodeValue turns it back into a space.
      String encoded = "enc:" + URLEncoder.encode("a b.pdf", "UTF-8");
      assertEquals("file://" + tmp + "/a b.pdf", browse(() -> application.showDocument(encoded, null)));
   }

   @Test
   public void createdImageIsTracked()
   {
      XExpressApplication application = start();
      // Six zero ints fill a 3×2 image with scanline 3.
      Image image = application.createImage(3, 2, new int[6], 0, 3);
      application.trackImage(image);
      application.waitForImages();
      assertEquals(3, image.getWidth(null));
      assertEquals(2, image.getHeight(null));
   }
}

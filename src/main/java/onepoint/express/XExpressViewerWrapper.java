/*
 * Implements the viewer services that a concrete viewer delegates to, for one wrapped viewer.
 * initWrappedViewer must run first, because the display stays null until then and painting and
 * showStartForm both use it. Client variables are stored here before being forwarded, so that they
 * outlive a change of client. setWrappedViewerClientVariables replays all of them to the current
 * client.
 */
package onepoint.express;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What the viewers share: the display, the exit handlers, the client variables and the images.
 */
public class XExpressViewerWrapper
{
   protected XViewer wrappedViewer;

   private XDisplay display;
   private final List exitHandlers = new ArrayList();
   private final Map clientVariables = new HashMap();
   /**
    * One tracker serves every image. All images use ID 0, so a single waitForAll covers them all.
    */
   private final MediaTracker imageTracker;

   protected XExpressViewerWrapper(XViewer viewer)
   {
      wrappedViewer = viewer;
      imageTracker = new MediaTracker(viewer.getFrame());
   }

   /**
    * Makes the viewer's frame displayable, so that its insets are known, and opens the display.
    */
   public void initWrappedViewer(int width, int height)
   {
      wrappedViewer.getFrame().addNotify();
      display = new XDisplay(wrappedViewer);
   }

   public XDisplay getDisplay()
   {
      return display;
   }

   /**
    * Process the AWT events that the viewer does not handle: no further handling.
    */
   public void processWrappedViewerAWTEvent(AWTEvent awtEvent)
   {
   }

   /**
    * Runs the registered exit handlers.
    */
   public void beforeExit()
   {
      for (Iterator i = exitHandlers.iterator(); i.hasNext();)
      {
         ((XExitHandler) i.next()).processExitEvent();
      }
   }

   public void registerExitHandler(XExitHandler exitHandler)
   {
      exitHandlers.add(exitHandler);
   }

   public void repaintDisplay(Rectangle r)
   {
      wrappedViewer.getFrame().repaint(r.x, r.y, r.width, r.height);
   }

   public void update(Graphics g)
   {
      paintWrappedViewer(g);
   }

   public void paintWrappedViewer(Graphics g)
   {
      display.paint(g);
   }

   public void trackImage(Image image)
   {
      imageTracker.addImage(image, 0);
   }

   /**
    * Waits for the tracked images. Images that failed are flushed and waited for once more.
    */
   public void waitForImages()
   {
      // getErrorsAny returns null when nothing failed, and the retry is then skipped. An image
      // that fails a second time stays in the error state, with no further retries.
      try
      {
         imageTracker.waitForAll();
         Object[] failed = imageTracker.getErrorsAny();
         if (failed != null)
         {
            for (int i = 0; i < failed.length; i++)
            {
               Image image = (Image) failed[i];
               image.flush();
               imageTracker.removeImage(image);
               imageTracker.addImage(image, 0);
            }
            imageTracker.waitForAll();
         }
      }
      catch (InterruptedException e)
      {
         // Restores the interrupt flag that InterruptedException cleared, so callers further up
         // can still see it. The method then returns without the images being loaded.
         Thread.currentThread().interrupt();
      }
   }

   public Image createImage(int width, int height, int[] data, int offset, int scanline)
   {
      // MemoryImageSource reads default-RGB ints at data[offset + y*scanline + x]. For example,
      // width 3, height 2, offset 0 and scanline 3 use data[0] through data[5].
      return wrappedViewer.getFrame().createImage(new MemoryImageSource(width, height, data, offset, scanline));
   }

   /**
    * Keeps the variable for the client to come and sets it on the client there is.
    */
   public void setClientVariable(String name, Object value)
   {
      clientVariables.put(name, value);
      // Without a client the value is only stored, and setWrappedViewerClientVariables copies it
      // over later.
      if (wrappedViewer.getClient() != null)
      {
         wrappedViewer.getClient().setVariable(name, value);
      }
   }

   /**
    * Hands the kept variables to the viewer's new client.
    */
   public void setWrappedViewerClientVariables()
   {
      // Call this only once the viewer has a client. With no stored variables, the loop does
      // nothing.
      for (Iterator i = clientVariables.entrySet().iterator(); i.hasNext();)
      {
         Map.Entry variable = (Map.Entry) i.next();
         wrappedViewer.getClient().setVariable((String) variable.getKey(), variable.getValue());
      }
   }

   public void showStartForm(Map parameters)
   {
      display.showStartForm(parameters);
   }

   public void clientSessionInvalidated()
   {
      // The start form is reloaded with sessionInvalidated set to "true", which is the string
      // XExpressService compares against to show labels bound to that parameter.
      Map parameters = new HashMap(1);
      parameters.put("sessionInvalidated", Boolean.TRUE.toString());
      showStartForm(parameters);
   }
}

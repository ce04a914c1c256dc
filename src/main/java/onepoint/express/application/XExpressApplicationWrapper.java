package onepoint.express.application;

import edu.stanford.ejalbert.BrowserLauncher;
import edu.stanford.ejalbert.BrowserLauncherRunner;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;

import onepoint.express.XExitHandler;
import onepoint.express.XExpressViewerWrapper;
import onepoint.express.XViewer;
import onepoint.log.XLog;
import onepoint.log.XLogFactory;
import onepoint.service.server.XService;
import onepoint.service.server.XServiceLoader;
import onepoint.service.server.XServiceManager;
import onepoint.util.XEncodingHelper;
import onepoint.util.XEnvironmentManager;

/**
 * <code>ExpressApplicationWrapper</code> contains the common base functionality used by
 * <code>Application</code> viewers.
 */
public final class XExpressApplicationWrapper extends XExpressViewerWrapper
{
   private static final XLog logger = XLogFactory.getClientLogger(XExpressApplicationWrapper.class);

   private BrowserLauncher launcher;

   private XExitHandler defaultExitHandler;

   /**
    * Default constructor.
    *
    * @param viewer The wrapped viewer.
    */
   private XExpressApplicationWrapper(XViewer viewer)
   {
      super(viewer);
   }

   /**
    * Init the wrapped viewer. Register the service, open the display (only if the node that is
    * launching the server is not running in standalone), set default exit handler, register the
    * associated viewer so that the display will be able to find it.
    *
    * @param width  wrapped viewer dimension.
    * @param height wrapped viewer dimension.
    */
   public void initWrappedViewer(int width, int height)
   {
      super.initWrappedViewer(width, height);

      // The cast holds because createExpressApplicationWrapper accepts only Container viewers.
      Container wrappedContainer = (Container) wrappedViewer;
      Insets insets = wrappedContainer.getInsets();
      // Insets are added so the content area gets the requested size. The frame is then clamped to
      // the screen and centred. For example, 800x600 with a top inset of 30 and 4 on the other
      // sides gives 808x634, placed at (108, 67) on a 1024x768 screen.
      width += insets.left + insets.right;
      height += insets.top + insets.bottom;
      Dimension screen_size = wrappedContainer.getToolkit().getScreenSize();
      width = Math.min(width, screen_size.width);
      height = Math.min(height, screen_size.height);
      wrappedContainer.setBounds((screen_size.width - width) / 2, (screen_size.height - height) / 2, width, height);
      // register service

      InputStream input = getClass().getClassLoader().getResourceAsStream("onepoint/express/server/express.xml");
      // The service description is read from the classpath and registered with the service
      // manager.
      XService express_service = new XServiceLoader().loadService(input);
      XServiceManager.registerService(express_service);

      // set a default exit handler
      defaultExitHandler = new XExitHandler()
      {
         public void processExitEvent()
         {
            System.exit(0);
         }

      };


   }

   /**
    * Process the AWT Events.
    *
    * @param awtEvent the awt event.
    */
   public void processWrappedViewerAWTEvent(AWTEvent awtEvent)
   {
      switch (awtEvent.getID())
      {
         case WindowEvent.WINDOW_CLOSING:
            // Order matters here: beforeExit runs first, then the client is closed if one was
            // created, then the process exits.
            super.beforeExit();
            // close client
            if (wrappedViewer.getClient() != null)
            {
               wrappedViewer.getClient().close();
            }
            defaultExitHandler.processExitEvent();
            break;
         default:
            super.processWrappedViewerAWTEvent(awtEvent);
      }
   }

   /**
    * Creates the wrapper for the given viewer.
    *
    * @throws IllegalArgumentException In case the given viewer is not a instanceof
    *                                  <code>Container</code>
    */
   public static XExpressApplicationWrapper createExpressApplicationWrapper(
           XViewer wrapped_viewer)
   {
      if (!(wrapped_viewer instanceof Container))
      {
         throw new IllegalArgumentException("Cannot create a new " +
                 "ExpressApplicationWrapper for the given viewer class: " +
                 wrapped_viewer.getClass() + ". Expected an instance of " +
                 "java.awt.Container");
      }
      return new XExpressApplicationWrapper(wrapped_viewer);
   }

   /**
    * Opens the default browser for the given url and loads the page.
    * A dedicated thread is started to run this request.
    *
    * @param resource the url to be opened.
    * @param target   ignored for standalone.
    */
   public void showURL(String resource, String target)
   {
      // The launcher is created lazily and kept. If creation fails, nothing opens and the next
      // call tries again.
      if (launcher == null)
      {

         try
         {
            launcher = new BrowserLauncher(null);
         }
         catch (Exception e)
         {
            logger.error("The browser could not have been configured.", e);
            return;
         }
      }
      resource = formatURL(resource);
      BrowserLauncherRunner runner = new BrowserLauncherRunner(launcher, resource, null);
      // A separate thread keeps the browser launch from blocking the caller.
      Thread launcherThread = new Thread(runner);
      launcherThread.start();
   }

   /**
    * Adapts the url of a server document and launches the browser default for the given url.
    *
    * @param document   the url to be opened.
    * @param documentId identifies the content. Ignored in standalone.
    */
   public void showDocument(String document, String documentId)
   {
      if (launcher == null)
      {
         try
         {
            launcher = new BrowserLauncher(null);
         }
         catch (Exception e)
         {
            logger.error("The browser could not have been configured.", e);
            return;
         }
      }

      // Encoded values are decoded before the slash check.
      if (XEncodingHelper.isValueEncoded(document)) // we deal with resources
      {
         document = XEncodingHelper.decodeValue(document);
      }
      try
      {
         // A name without '/' is turned into a file URL in the temp directory. For example,
         // "report.pdf" becomes "file:/tmp/report.pdf" when TMP_DIR is /tmp.
         if (document.indexOf('/') == -1)  // just a file name in the temp directory
         {
            File f = new File(XEnvironmentManager.TMP_DIR, document);
            document = f.toURL().toExternalForm();
         }
      }
      catch (MalformedURLException e)
      {
         logger.error("The URL to open is invalid", e);
         return;
      }
      document = formatURL(document);
      BrowserLauncherRunner runner = new BrowserLauncherRunner(launcher, document, null);
      Thread launcherThread = new Thread(runner);
      launcherThread.start();
   }


   /**
    * Checks if the URL is correcly formated. If not formats it.
    *
    * @param resource the resource to be checked.
    * @return the formated resource.
    */
   private String formatURL(String resource)
   {
      int index =  resource.indexOf(":/") + 2;
      if (index > 1 && index < resource.length() && resource.charAt(index) != '/')
      {
         resource = resource.substring(0, index) + "//" + resource.substring(index, resource.length());
      }
      return resource;
   }

}

package onepoint.express.application;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import onepoint.express.XDisplay;
import onepoint.express.XExitHandler;
import onepoint.express.XViewer;
import onepoint.express.server.XExpressSession;
import onepoint.log.XLog;
import onepoint.log.XLogFactory;
import onepoint.service.XBinaryClient;
import onepoint.service.XClient;
import onepoint.service.XInvalidClientSessionException;
import onepoint.service.server.XBinaryServer;
import onepoint.service.server.XServer;

/**
 * Runtime viewer for Express standalone client
 */
public class XClientLauncherApplication extends Frame implements XViewer
{
   private static final XLog logger = XLogFactory.getClientLogger(XClientLauncherApplication.class);

   private XBinaryClient client;
   private XBinaryServer server;

   private String protocol;
   private String host;
   private int port;
   private String path;

   private XExpressApplicationWrapper wrapper = null;
   /**
    * -1 means the timer has not started yet. It is set when the window opens and reset after every
    * server check.
    */
   private long timerStart = -1;
   /**
    * -1 means the timeout has not been fetched from the server yet. A value of zero or less from
    * the server turns the expiry check off.
    */
   private long sessionTimeoutSecs = -1;
   private String startForm = null;

   /**
    * Constructor. Register the service, open the display (only if the node that is launching the
    * server is not running in standalone), set default exit handler, register the associated
    * viewer so that the display will be able to find it.
    *
    * @param title  the title displayed in this application.
    * @param width  default application width
    * @param height default application height
    */
   public XClientLauncherApplication(String title, int width, int height)
   {
      super(title);
      enableEvents(AWTEvent.WINDOW_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);

      // create the wrapper
      wrapper = XExpressApplicationWrapper.createExpressApplicationWrapper(this);

      // init the wrapped viewer
      wrapper.initWrappedViewer(width, height);

      this.server = new XBinaryServer();
      this.server.setSessionClass(XExpressSession.class);
   }

   /**
    * Starts the launcher and shows its start form. Arguments: host port path startForm [ssl].
    */
   public static void main(String[] args)
   {
      XClientLauncherApplication application = new XClientLauncherApplication("Express", 800, 600);
      application.start(args[0], Integer.parseInt(args[1]), args[2], args.length > 4 && "ssl".equals(args[4]), args[3]);
      application.setVisible(true);
      application.getDisplay().showForm(args[3], new HashMap());
   }

   /**
    * Start the server and the binary client.
    */
   public void start(String host, int port, String path, boolean supportssl, String startForm)
   {
      this.protocol = supportssl ? "https" : "http";
      // This default host is used only for the document URLs built in showDocument.
      this.host = (host != null) ? host : "localhost";
      this.port = port;
      this.path = path;
      this.startForm = startForm;
      server.start();
      this.client = new XBinaryClient(host, port, path, supportssl);
      // Client variables are set after the client exists but before it is opened.
      wrapper.setWrappedViewerClientVariables();
      client.open();
   }

   public final XServer getServer()
   {
      return server;
   }

   public final XDisplay getDisplay()
   {
      return wrapper.getDisplay();
   }

   public void repaintDisplay(Rectangle r)
   {
      wrapper.repaintDisplay(r);
   }

   public final XClient getClient()
   {
      return client;
   }

   public final boolean isFocusable()
   {
      return true;
   }

   /**
    * Check if the client session has expired.
    *
    * @return true is the session has expired.
    */
   private boolean hasSessionExpired()
   {
      boolean hasExpired = false;
      if (timerStart != -1)
      {
         long currentTime = System.currentTimeMillis();
         // The long division truncates before the double conversion, so 2999 ms counts as 2
         // seconds.
         double seconds = (currentTime - timerStart) / 1000;
         if ((sessionTimeoutSecs > 0) && (seconds >= sessionTimeoutSecs))
         {
            // The server is asked only after a full timeout has passed locally. Resetting the
            // timer keeps this to one call per interval, whatever the answer.
            hasExpired = client.hasSessionExpired();
            timerStart = currentTime;
         }
      }
      return hasExpired;
   }

   /**
    * Process the AWT events
    *
    * @param awt_event an AWT event
    */
   protected void processEvent(AWTEvent awt_event)
   {
      try
      {
         // Only mouse and key presses trigger the check. When the session has expired the event is
         // swallowed, the client restarts and the start form opens with sessionExpired=true.
         if ((awt_event.getID() == MouseEvent.MOUSE_PRESSED ||
                 awt_event.getID() == KeyEvent.KEY_PRESSED) && hasSessionExpired())
         {
            client.restart();
            Map parameters = new HashMap(1);
            parameters.put("sessionExpired", Boolean.TRUE.toString());
            getDisplay().showForm(startForm, parameters);
            return;
         }
         switch (awt_event.getID())
         {
            // WINDOW_OPENED is not forwarded to the wrapper. It fetches the server timeout and
            // starts the timer, and does so only once.
            case WindowEvent.WINDOW_OPENED:
               if (sessionTimeoutSecs == -1)
               {
                  sessionTimeoutSecs = client.getServerTimeout();
                  timerStart = System.currentTimeMillis();
               }
               break;
            default:
               wrapper.processWrappedViewerAWTEvent(awt_event);
               break;
         }
      }
      catch (XInvalidClientSessionException e)
      {
         // An invalid-session error from the expiry check, the restart or a forwarded event ends
         // here and shows the start form with sessionInvalidated=true.
         clientSessionInvalidated();
      }
   }

   /**
    * This calls paint directly and skips the default AWT update, which clears the background
    * first.
    */
   public void update(Graphics g)
   {
      paint(g);
   }

   /**
    * Paint the express object graph.
    *
    * @param g The graphics buffer in which the application is rendered.
    */
   public void paint(Graphics g)
   {
      wrapper.paintWrappedViewer(g);
   }

   /**
    * Add an image to the list <code>imageTracker</code> so that it can be tracked the image down
    * un-cached, before rendering (see paint function).
    *
    * @param image the image to be tracked
    */
   public void trackImage(Image image)
   {
      wrapper.trackImage(image);
   }

   /**
    * wait to load all after images. If error, try to reload. (Only <code>tryReload</code>)
    */
   public void waitForImages()
   {
      wrapper.waitForImages();
   }

   public final Image createImage(int width, int height, int[] data, int offset, int scanline)
   {
      return wrapper.createImage(width, height, data, offset, scanline);
   }

   public void registerExitHandler(XExitHandler exitHandler)
   {
      wrapper.registerExitHandler(exitHandler);
   }

   public Frame getFrame()
   {
      return this;
   }

   public Component getFocusableView()
   {
      return this;
   }

   public void showURL(String resource, String target)
   {
      wrapper.showURL(resource, target);
   }

   public void showDocument(String document, String documentId)
   {
      try
      {
         if (documentId != null)
         {
            String urlPath = path + "?contentId=" + documentId;
            document = new URL(protocol, host, port, urlPath).toExternalForm();
         }
      }
      catch (MalformedURLException e)
      {
         // If the URL is malformed, the document is passed on unchanged.
         logger.error(e);
      }

      wrapper.showDocument(document, documentId);
   }

   public void setClientVariable(String name, Object value)
   {
      wrapper.setClientVariable(name, value);
   }

   public void clientSessionInvalidated()
   {
      Map parameters = new HashMap(1);
      parameters.put("sessionInvalidated", Boolean.TRUE.toString());
      getDisplay().showForm(startForm, parameters);
   }

   public void showStartForm(Map parameters)
   {
      wrapper.showStartForm(parameters);
   }
}

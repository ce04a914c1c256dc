package onepoint.express.application;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import onepoint.express.XDisplay;
import onepoint.express.XExitHandler;
import onepoint.express.XViewer;
import onepoint.express.server.XExpressSession;
import onepoint.service.XClient;
import onepoint.service.server.XLocalClient;
import onepoint.service.server.XLocalServer;
import onepoint.service.server.XServer;

/**
 * Runtime viewer for Express standalone client
 */
public class XExpressApplication extends Frame implements XViewer
{

   private XLocalClient client;
   private XLocalServer server;

   private XExpressApplicationWrapper wrapper = null;

   /**
    * Constructor. Register the service, open the display (only if the node that is launching the
    * server is not running in standalone), set default exit handler, register the associated
    * viewer so that the display will be able to find it.
    *
    * @param title  the title displayed in this application.
    * @param width  default application width
    * @param height default application height
    */
   public XExpressApplication(String title, int width, int height)
   {
      super(title);
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      // create the wrapper
      wrapper = XExpressApplicationWrapper.createExpressApplicationWrapper(this);

      // init the wrapped viewer
      wrapper.initWrappedViewer(width, height);

      this.server = new XLocalServer();
      // This must be set before start, because getSession casts the client session to this class.
      this.server.setSessionClass(XExpressSession.class);
   }

   /**
    * Starts the standalone viewer and shows its start form.
    */
   public static void main(String[] args)
   {
      XExpressApplication application = new XExpressApplication("Express", 800, 600);
      application.start();
      application.setVisible(true);
      application.getDisplay().showForm("onepoint/express/forms/start.xml", new HashMap());
   }

   /**
    * Start the server and the local client.
    */
   public void start()
   {
      // The hook calls beforeExit on every JVM exit, including quit and the default exit handler.
      // It also runs after a window close, even though the wrapper has already called beforeExit
      // on that path.
      Runtime.getRuntime().addShutdownHook(new Thread()
      {
         public void run()
         {
            wrapper.beforeExit();
         }
      });

      // Order matters here. The server starts before the local client exists, client variables are
      // set before open, and the application is attached only after open.
      server.start();
      client = new XLocalClient();
      wrapper.setWrappedViewerClientVariables();
      client.open();
      client.setApplication(this);
   }

   /**
    * Exit the application's main frame.
    */
   public void quit()
   {
      // This triggers the shutdown hook registered in start.
      System.exit(0);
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

   /**
    * Get the session associated with the client.
    *
    * @return a XExpressSession instance.
    */
   public final XExpressSession getSession()
   {
      // The cast relies on the constructor setting XExpressSession as the server's session class.
      return (XExpressSession) client.getSession();
   }

   /**
    * Process the AWT events
    *
    * @param awt_event an AWT event
    */
   protected void processEvent(AWTEvent awt_event)
   {
      // Every event goes to the wrapper. This viewer has no session-expiry check.
      wrapper.processWrappedViewerAWTEvent(awt_event);
   }

   /**
    * Update the screen.
    *
    * @param g The graphics buffer in which the application is rendered.
    */
   public void update(Graphics g)
   {
      // Unlike the launcher viewer, update is handed to the wrapper instead of calling paint
      // directly.
      wrapper.update(g);
   }

   /**
    * Paint the component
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
      wrapper.showDocument(document, documentId);
   }

   public void setClientVariable(String name, Object value)
   {
      wrapper.setClientVariable(name, value);
   }

   public boolean isFocusable()
   {
      return true;
   }

   public void clientSessionInvalidated()
   {
      wrapper.clientSessionInvalidated();
   }

   public void showStartForm(Map parameters)
   {
   }

}

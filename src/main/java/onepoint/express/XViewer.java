/*
 * Contract between the display, the wrapper and concrete viewer windows. XDisplay uses getServer
 * and getFrame to fetch and paint forms. XExpressViewerWrapper draws on getFrame and getClient.
 * XLocalClient calls clientSessionInvalidated when its session is gone. The remaining methods open
 * URLs and documents, load images and register exit handlers.
 */
package onepoint.express;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Map;

import onepoint.service.XClient;
import onepoint.service.server.XServer;

/**
 * A viewer window of Express: what the standalone and the launcher viewers share.
 */
public interface XViewer
{
   public XServer getServer();

   public XDisplay getDisplay();

   public void repaintDisplay(Rectangle r);

   public XClient getClient();

   public void trackImage(Image image);

   public void waitForImages();

   public Image createImage(int width, int height, int[] data, int offset, int scanline);

   public void registerExitHandler(XExitHandler exitHandler);

   public Frame getFrame();

   public Component getFocusableView();

   public void showURL(String resource, String target);

   public void showDocument(String document, String documentId);

   public void setClientVariable(String name, Object value);

   public void clientSessionInvalidated();

   public void showStartForm(Map parameters);
}

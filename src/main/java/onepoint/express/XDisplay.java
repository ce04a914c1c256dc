/*
 * Fetches a form's lines from the server's Express service and paints them one per line on the
 * viewer's frame. showForm replaces the shared lines list and asks the viewer to repaint the whole
 * frame. paint, called back through the viewer, reads whatever list is current at that moment. The
 * first name passed to showForm is kept, so showStartForm can reload that form later with new
 * parameters.
 */
package onepoint.express;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shows the forms of the "Express" service in a viewer.
 */
public class XDisplay
{
   private final XViewer viewer;
   private String startForm;
   /**
    * Volatile so that a paint running on the AWT thread sees a list that showForm assigned on
    * another thread. The list is empty until the first form arrives.
    */
   private volatile List lines = Collections.EMPTY_LIST;

   public XDisplay(XViewer viewer)
   {
      this.viewer = viewer;
   }

   /**
    * Shows a form. The first form shown is the start form.
    */
   public void showForm(String name, Map parameters)
   {
      if (startForm == null)
      {
         startForm = name;
      }
      lines = (List) viewer.getServer().invokeMethod("Express", "getForm", new Object[] {name, parameters});
      viewer.repaintDisplay(new Rectangle(viewer.getFrame().getSize()));
   }

   public void showStartForm(Map parameters)
   {
      showForm(startForm, parameters);
   }

   /**
    * Draws the lines of the form inside the frame's insets.
    */
   public void paint(Graphics g)
   {
      Dimension size = viewer.getFrame().getSize();
      Insets insets = viewer.getFrame().getInsets();
      g.setColor(Color.white);
      g.fillRect(0, 0, size.width, size.height);
      g.setColor(Color.black);
      int lineHeight = g.getFontMetrics().getHeight();
      int y = insets.top;
      for (int i = 0; i < lines.size(); i++)
      {
         y += lineHeight;
         g.drawString((String) lines.get(i), insets.left + 10, y);
      }
   }
}

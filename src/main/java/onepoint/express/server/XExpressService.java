/*
 * Builds the text lines of a form from an XML resource on the class path, for XDisplay to paint
 * one per line.
 */
package onepoint.express.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The "Express" service: hands out the forms.
 */
public class XExpressService
{
   /**
    * Reads a form from the class path.
    *
    * @param name       the resource of the form.
    * @param parameters a label with a <code>parameter</code> attribute is shown only when that
    *                   parameter is "true".
    * @return the lines to show: the form's text, then the text of each label shown.
    */
   public List getForm(String name, Map parameters) throws Exception
   {
      // getResourceAsStream returns null for a resource that does not exist, and parse then throws
      // IllegalArgumentException.
      Element form = DocumentBuilderFactory.newInstance().newDocumentBuilder()
              .parse(getClass().getClassLoader().getResourceAsStream(name)).getDocumentElement();
      List lines = new ArrayList();
      lines.add(form.getAttribute("text"));
      // getElementsByTagName searches all descendants in document order, so labels nested at any
      // depth are included.
      NodeList labels = form.getElementsByTagName("label");
      for (int i = 0; i < labels.getLength(); i++)
      {
         Element label = (Element) labels.item(i);
         String parameter = label.getAttribute("parameter");
         // DOM getAttribute gives an empty string for an absent attribute, so a label without a
         // parameter is always shown. Otherwise the parameter must map to the exact string "true",
         // e.g. sessionInvalidated="true".
         if (parameter.length() == 0 || "true".equals(parameters.get(parameter)))
         {
            lines.add(label.getAttribute("text"));
         }
      }
      return lines;
   }
}

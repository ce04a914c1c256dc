/*
 * Reads an XML service description, creates the named class through its no-argument constructor,
 * and wraps the instance as an XService under the name attribute.
 */
package onepoint.service.server;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Loads a service from its description <code>&lt;service name="…" class="…"/&gt;</code>.
 */
public class XServiceLoader
{
   public XService loadService(InputStream input)
   {
      try
      {
         Element service = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement();
         return new XService(service.getAttribute("name"), Class.forName(service.getAttribute("class")).newInstance());
      }
      catch (Exception e)
      {
         // Parse, class lookup and instantiation failures all become one IllegalArgumentException,
         // with the cause kept.
         throw new IllegalArgumentException("The service could not be loaded", e);
      }
   }
}

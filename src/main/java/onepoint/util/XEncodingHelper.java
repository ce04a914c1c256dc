/*
 * Detects the enc: prefix and strips it before URL decoding. For example, enc:a+b.pdf decodes to
 * "a b.pdf".
 */
package onepoint.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Value encoding of names: an encoded value is <code>enc:</code> followed by the URL-encoded
 * (UTF-8) value.
 */
public final class XEncodingHelper
{
   private static final String MARKER = "enc:";

   public static boolean isValueEncoded(String value)
   {
      return value.startsWith(MARKER);
   }

   public static String decodeValue(String value)
   {
      try
      {
         // The first four characters are dropped whatever they are, so pass only values for which
         // isValueEncoded is true.
         return URLDecoder.decode(value.substring(MARKER.length()), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         throw new IllegalStateException(e);
      }
   }
}

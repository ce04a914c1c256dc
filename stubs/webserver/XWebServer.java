/*
 * Serves one started XBinaryServer with XExpressSession sessions at the given HTTP path. Each
 * request gets one 200 response.
 */
package webserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import onepoint.express.server.XExpressSession;
import onepoint.service.server.XBinaryServer;

/**
 * Stand-in for the web server that hosts the remote side of the launcher: hands each POST on the
 * path to an <code>XBinaryServer</code>. Arguments: port path.
 */
public class XWebServer
{
   public static HttpServer start(int port, String path) throws IOException
   {
      final XBinaryServer server = new XBinaryServer();
      server.setSessionClass(XExpressSession.class);
      server.start();
      HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
      http.createContext(path, new HttpHandler()
      {
         public void handle(HttpExchange exchange) throws IOException
         {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            server.processRequest(exchange.getRequestBody(), answer);
            exchange.sendResponseHeaders(200, answer.size());
            answer.writeTo(exchange.getResponseBody());
            exchange.close();
         }
      });
      http.start();
      return http;
   }

   public static void main(String[] args) throws IOException
   {
      start(Integer.parseInt(args[0]), args[1]);
   }
}

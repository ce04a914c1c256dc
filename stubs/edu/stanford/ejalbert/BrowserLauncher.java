/*
 * Runs $BROWSER, else xdg-open, with the URL.
 */
package edu.stanford.ejalbert;

import java.io.IOException;

/**
 * Stand-in for the browser launcher library: opens a URL with the command in the
 * <code>BROWSER</code> environment variable, else with <code>xdg-open</code>.
 */
public class BrowserLauncher
{
   public BrowserLauncher(Object logger)
   {
   }

   public void openURLinBrowser(String url) throws IOException
   {
      String browser = System.getenv("BROWSER");
      new ProcessBuilder(browser != null ? browser : "xdg-open", url).inheritIO().start();
   }
}

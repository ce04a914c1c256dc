/*
 * Opens its URL when run, rethrowing I/O failures unchecked.
 */
package edu.stanford.ejalbert;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for the browser launcher library: opens a URL in the browser when run.
 */
public class BrowserLauncherRunner implements Runnable
{
   private final BrowserLauncher launcher;
   private final String url;

   public BrowserLauncherRunner(BrowserLauncher launcher, String url, Object errorHandler)
   {
      this.launcher = launcher;
      this.url = url;
   }

   public void run()
   {
      try
      {
         launcher.openURLinBrowser(url);
      }
      catch (IOException e)
      {
         throw new UncheckedIOException(e);
      }
   }
}

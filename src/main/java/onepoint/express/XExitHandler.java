/*
 * Callback that XExpressViewerWrapper.beforeExit runs, in registration order.
 */
package onepoint.express;

/**
 * Called before the application exits.
 */
public interface XExitHandler
{
   public void processExitEvent();
}

package onepoint.util;

/**
 * Settings of the environment the client runs in.
 */
public final class XEnvironmentManager
{
   /**
    * The system's temp directory.
    */
   public static final String TMP_DIR = System.getProperty("java.io.tmpdir");
}

package onepoint.express.server;

import onepoint.service.server.XSession;

/**
 * The session of an Express client.
 */
public class XExpressSession extends XSession
{
}

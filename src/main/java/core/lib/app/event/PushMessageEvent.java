package core.lib.app.event;

/**
 * Posted sticky when a push link was stored as "scheme_uri" for MainActivity to open.
 */
public class PushMessageEvent {
}

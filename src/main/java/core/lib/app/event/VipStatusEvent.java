package core.lib.app.event;

/**
 * Posted when the user info, and with it the membership, was reloaded from the server.
 */
public class VipStatusEvent {
}

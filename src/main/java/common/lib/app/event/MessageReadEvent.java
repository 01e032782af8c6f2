package common.lib.app.event;

/**
 * Posted when the messages were read, so the unread red point goes away.
 */
public class MessageReadEvent {
}

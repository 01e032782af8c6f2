package app.event;

/**
 * Posted after an emergency contact was removed.
 */
public class FriendRemovedEvent {
}

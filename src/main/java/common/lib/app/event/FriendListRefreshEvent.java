package common.lib.app.event;

/**
 * Posted when the friend list changed and should be loaded again.
 */
public class FriendListRefreshEvent {
}

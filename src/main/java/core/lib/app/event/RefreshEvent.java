/*
 * Carries the kind of session change in the public int field type, set by the constructor.
 */
package core.lib.app.event;

/**
 * Posted when the session changes: type 0 after a login, type 1 after a logout.
 */
public class RefreshEvent {
    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}

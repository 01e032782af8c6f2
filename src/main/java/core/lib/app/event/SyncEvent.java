package core.lib.app.event;

/**
 * Asks MainActivity to run SyncTask.
 */
public class SyncEvent {
}

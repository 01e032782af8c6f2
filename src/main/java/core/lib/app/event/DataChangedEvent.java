package core.lib.app.event;

/**
 * Asks the Mine tab to rebind all its rows.
 */
public class DataChangedEvent {
}

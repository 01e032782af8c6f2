package app.emergency.event;

import core.lib.app.event.SyncEvent;

/**
 * Posted after a membership order was verified as paid. As a SyncEvent it has MainActivity run
 * SyncTask, which brings the new membership from the server into the session.
 */
public class PaymentSuccessEvent extends SyncEvent {
}

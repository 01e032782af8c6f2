package app.emergency.event;

/**
 * Posted after a membership order was verified as paid.
 */
public class PaymentSuccessEvent {
}

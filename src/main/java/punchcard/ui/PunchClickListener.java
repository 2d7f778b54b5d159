package punchcard.ui;

/**
 * Listener for taps on a punch slot of the punch card details list. The details adapter takes one
 * but does not keep it, so nothing calls it.
 */
public interface PunchClickListener {
}

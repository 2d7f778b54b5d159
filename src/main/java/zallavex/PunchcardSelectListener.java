package zallavex;

/**
 * Listener for the selection of a punch card in the list. The list adapter's constructor takes
 * one but the adapter opens the details screen itself, so nothing calls it.
 */
public interface PunchcardSelectListener {
}

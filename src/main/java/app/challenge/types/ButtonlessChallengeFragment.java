package app.challenge.types;

/**
 * Marks a challenge response fragment that has no response button of its own: in dialog mode
 * BaseChallengeResponseFragment leaves the button's visibility as the layout sets it.
 */
public interface ButtonlessChallengeFragment {
}

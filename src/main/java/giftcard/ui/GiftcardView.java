package giftcard.ui;

import com.solvarix.giftcards.core.model.Giftcard;
import com.solvarix.uikit.architecture.refreshable.RefreshableView;

import java.util.Date;
import java.util.List;

/**
 * The presenter drives these: showGiftcards after a successful load, and the link methods after
 * linkGiftcard. responseDate may be null when the response date could not be read.
 */
public interface GiftcardView extends RefreshableView {

    /**
     * Displays a list of giftcards
     */
    void showGiftcards(List<Giftcard> giftcards, Date responseDate);

    /**
     * Shows an error that occurred with the linking of giftcards.
     */
    void showLinkError(String message);

    /**
     * Shows a success message that says it linked a giftcard
     */
    void showLinkSuccess();

    /**
     * Hides the progress view after a giftcard was linked
     */
    void hideLinkProgress();

    /**
     * Shows the content after a giftcard was linked
     */
    void showLinkedContent();

    /**
     * Hides the progress view after linking a giftcard failed
     */
    void hideProgress();
}

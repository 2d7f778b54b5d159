/*
 * Screen contract the punchcard presenter drives; showPunchcard takes Object because it receives
 * either a punchcard instance or a punchcard.
 */
package punchcard.ui;

import com.solvarix.zallavex.core.model.Punch;
import com.solvarix.uikit.architecture.lce.LceView;

import java.util.Date;
import java.util.List;

public interface PunchcardView extends LceView {
    void showRewardText(String reward);
    void showExpirationDate(Date date);
    void showDaysLeft(int daysLeft);
    void showPunches(List<Punch> punches);
    void showPunchcard(Object punchcard);
}

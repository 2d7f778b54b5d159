package app.pritavel.util;

import android.content.Context;
import android.text.TextUtils;

import com.solvarix.summary.core.model.Metric;
import com.solvarix.summary.core.model.Summary;
import com.solvarix.summary.core.model.Tier;
import com.solvarix.summary.core.model.Tiers;
import com.olo.pritavel.R;

import app.rewards.ui.SauceTheme;
import app.rewards.ui.SauceTheme.SauceLevel;

/**
 * Maps the Summary's current tier name to visuals and texts. Names are compared case-sensitively
 * with SauceLevel.toString(). A null summary, tiers or current tier, or an unknown name, gets the
 * QUESO look.
 */
public class RewardTierHelper {

    /**
     * EPIC and SECRET share the red drawable.
     */
    public static int carouselBackgroundRes(Summary summary) {
        int drawableRes = R.drawable.circle_button_carousel;
        if (summary != null && summary.getTiers() != null && summary.getTiers().getCurrentTier() != null) {
            String ps = summary.getTiers().getCurrentTier().getName();

            if (SauceLevel.QUESO.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button_carousel;
            } else if (SauceLevel.SCORCHO.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button_carousel_black;
            } else if (SauceLevel.INFERNO.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button_carousel_orange;
            } else if (SauceLevel.EPIC.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button_carousel_red;
            } else if (SauceLevel.SECRET.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button_carousel_red;
            }
        }
        return drawableRes;
    }

    public static int buttonBackgroundRes(Summary summary) {
        int drawableRes = R.drawable.circle_button;
        if (summary != null && summary.getTiers() != null && summary.getTiers().getCurrentTier() != null) {
            String ps = summary.getTiers().getCurrentTier().getName();

            if (SauceLevel.QUESO.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button;
            } else if (SauceLevel.SCORCHO.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button_black;
            } else if (SauceLevel.INFERNO.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button_orange;
            } else if (SauceLevel.EPIC.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button_red;
            } else if (SauceLevel.SECRET.toString().equals(ps)) {
                drawableRes = R.drawable.circle_button_red;
            }
        }
        return drawableRes;
    }

    /**
     * summary must be non-null; its getTiers() is called without a check.
     */
    public static String rewardTierDescription(Context context, Summary summary, int nextTierPoints, String tierExpiryDate) {

        // tierPoints is the next tier's threshold. For a threshold of 500 and nextTierPoints 120,
        // 380 remain; the int cast drops any fraction.
        double nextTierRemainingPoints = tierPoints(summary) - nextTierPoints;
        // An empty expiry date stays "" and is not passed to toUsDate.
        String nextTierExpiryDate = !TextUtils.isEmpty(tierExpiryDate) ? AppUtil.toUsDate(tierExpiryDate) : "";
        String nextTier = currentTierLabel(summary, true);
        String playerStatus = "";
        if(summary.getTiers() != null && summary.getTiers().getCurrentTier() != null) {
            playerStatus = summary.getTiers().getCurrentTier().getName();
        }
        String description;
        // The EPIC/SECRET string takes only the date. The other strings take points, date and next
        // tier label in that order, which must match the resources.
        if (SauceLevel.EPIC.toString().equals(playerStatus) || SauceLevel.SECRET.toString().equals(playerStatus)) {
            description = String.format(context.getResources().getString(R.string.reward_tier_epic_description), nextTierExpiryDate);
        } else if (SauceLevel.QUESO.toString().equals(playerStatus)) {
            description = String.format(context.getResources().getString(R.string.reward_tier_queso_description), (int)nextTierRemainingPoints, nextTierExpiryDate, nextTier);
        } else {
            description = String.format(context.getResources().getString(R.string.reward_tier_description), (int)nextTierRemainingPoints, nextTierExpiryDate, nextTier);
        }
        return description;
    }

    public static int flameDrawableRes(Summary summary) {
        int drawableRes = R.drawable.flame_queso; //Default image
        if (summary != null && summary.getTiers() != null && summary.getTiers().getCurrentTier() != null) {
            String ps = summary.getTiers().getCurrentTier().getName();

            if (SauceLevel.QUESO.toString().equals(ps)) {
                drawableRes = R.drawable.flame_queso;
            } else if (SauceLevel.SCORCHO.toString().equals(ps)) {
                drawableRes = R.drawable.flame_scorcho;
            } else if (SauceLevel.INFERNO.toString().equals(ps)) {
                drawableRes = R.drawable.flame_inferno;
            } else if (SauceLevel.EPIC.toString().equals(ps)) {
                drawableRes = R.drawable.flame_epic;
            } else if (SauceLevel.SECRET.toString().equals(ps)) {
                drawableRes = R.drawable.flame_epic;
            }
        }
        return drawableRes;
    }

    public static int tierColorRes(Summary summary) {
        int colorRes = R.color.apple_green; //Default color
        String playerStatus="";
        if (summary != null && summary.getTiers() != null && summary.getTiers().getCurrentTier() != null) {
           playerStatus = summary.getTiers().getCurrentTier().getName();

            if (SauceLevel.QUESO.toString().equals(playerStatus)) {
                colorRes = R.color.apple_green;
            } else if (SauceLevel.SCORCHO.toString().equals(playerStatus)) {
                colorRes = R.color.scorcho_black;
            } else if (SauceLevel.INFERNO.toString().equals(playerStatus)) {
                colorRes = R.color.inferno_orange;
            } else if (SauceLevel.EPIC.toString().equals(playerStatus)) {
                colorRes = R.color.epic_red;
            } else if (SauceLevel.SECRET.toString().equals(playerStatus)) {
                colorRes = R.color.epic_red;
            }
        }
        return colorRes;
    }

    /**
     * summary must be non-null. For EPIC/SECRET, the threshold is shown unless it is -1, in which
     * case the primary metric balance is shown.
     */
    public static String tierLevelText(Context context, Summary summary, int tierLevelFromConfig) {
        String levelText;
        String playerStatus = "";
        if(summary.getTiers() != null && summary.getTiers().getCurrentTier() != null) {
            playerStatus = summary.getTiers().getCurrentTier().getName();
        }
        if (SauceLevel.EPIC.toString().equals(playerStatus) || SauceLevel.SECRET.toString().equals(playerStatus)) {
            double points = tierPoints(summary) != -1 ? tierPoints(summary) : primaryMetricBalance(summary);
            levelText = String.format(context.getResources().getString(R.string.reward_tier_epic_level), (int)points);
        } else {
            levelText = String.format(context.getResources().getString(R.string.reward_tier_level), tierLevelFromConfig, (int)tierPoints(summary));
        }
        return levelText;
    }

    /**
     * Returns the "tier_points" threshold of the tier that currentTierLabel(summary, false) names.
     * That is the next tier, or the current one at the top. The result is -1 when that threshold
     * is absent, and 0 when tiers are null or no name matches.
     */
    public static double tierPoints(Summary summary) {
        double points = 0;
        if(summary != null && summary.getTiers() != null) {
            SauceLevel currentSauce = SauceTheme.SauceLevel.fromString(RewardTierHelper.currentTierLabel(summary, false));
            for (Tier tier: summary.getTiers().getTiers()) {
                if(tier.getName().equals(currentSauce.toString())) {
                    points = (tier.getMetricThresholds().get("tier_points") == null ) ?
                            -1 : (int)tier.getMetricThresholds().get("tier_points");
                    // The first tier with the matching name wins.
                    break;
                }
            }
        }
        return points;
    }

    /**
     * label selects the display label instead of the name. Current tier matching ignores case.
     * With [QUESO, SCORCHO, INFERNO], current SCORCHO gives INFERNO and current INFERNO gives
     * INFERNO. No match gives "".
     */
    public static String currentTierLabel(Summary summary, boolean label) {
        String tierLabel = "";
        if (summary != null && summary.getTiers() != null) {
            Tiers tiers = summary.getTiers();
            String currentTier = (tiers.getCurrentTier() != null) ? tiers.getCurrentTier().getName() : "";
            int size = tiers.getTiers().size();
            for (int i = 0; i < size; i++) {
                Tier tier = tiers.getTiers().get(i);
                if (currentTier.equalsIgnoreCase(tier.getName())) {
                    // --size also lowers the loop bound. That is harmless because both branches
                    // return, so this only tests whether i is the last index.
                    if ((i == --size) || (currentTier.equals(SauceLevel.EPIC.toString())) ||
                            (currentTier.equals(SauceLevel.SECRET.toString()))) {
                        return label ? tier.getLabel() : tier.getName();
                    }
                    Tier nextTier = tiers.getTiers().get(i + 1);
                    return label ? nextTier.getLabel() : nextTier.getName();
                }
            }
        }
        return tierLabel;
    }

    /**
     * Returns the balance of the metric named by getPrimaryMetricName(), or 0 if the name or
     * metric is missing. getMetrics() is dereferenced without a check.
     */
    public static double primaryMetricBalance(Summary summary) {
        double balance = 0;
        if (summary != null && summary.getTiers() != null) {
            String primaryMetric = summary.getTiers().getPrimaryMetricName();
            if(summary.getTiers() != null && !TextUtils.isEmpty(primaryMetric)) {
                Metric metric = summary.getMetrics().get(summary.getTiers().getPrimaryMetricName());
                if(metric != null) {
                    balance = metric.getBalance();
                }
            }
        }
        return balance;
    }

    /**
     * Like the three-argument form; when points are still needed and an end date is given, the
     * message names the date (as MM/dd/yyyy) by which they must be earned.
     */
    public static String pointsNeededMessage(Context context, Summary summary, int points, String endDate) {
        if (TextUtils.isEmpty(endDate) || points == -1 || primaryMetricBalance(summary) >= points) {
            return pointsNeededMessage(context, summary, points);
        }
        double neededPointsBalance = points - primaryMetricBalance(summary);
        return String.format(context.getResources().getString(R.string.reward_tier_points_needed_by_date),
                (int) neededPointsBalance, AppUtil.toUsDate(endDate));
    }

    public static String pointsNeededMessage(Context context, Summary summary, int points) {
        String pointsNeededMessage = context.getResources().getString(R.string.reward_tier_points_default_message);

        // -1 marks a missing threshold and keeps the default message. For points 500 and balance
        // 320, the message shows 180.
        if (primaryMetricBalance(summary) < points && points != -1) {
            double neededPointsBalance = points - primaryMetricBalance(summary);
            pointsNeededMessage =
                    String.format(context.getResources().getString(R.string.reward_tier_points_queso_message), (int)neededPointsBalance);
        }
        return pointsNeededMessage;
    }

    /**
     * The message of pointsNeededMessage(context, summary, points), followed by the end of the
     * tier period when one is given (the tier page of the home carousel).
     */
    public static String pointsNeededMessage(Context context, Summary summary, int points, String tierEndDate) {
        String message = pointsNeededMessage(context, summary, points);
        if (TextUtils.isEmpty(tierEndDate)) {
            return message;
        }
        return String.format(context.getResources().getString(R.string.reward_tier_period_end_message), message, tierEndDate);
    }

    /**
     * Missing or unknown tier names map to QUESO.
     */
    public static SauceTheme.SauceLevel currentTierLevel(Summary summary) {
        SauceTheme.SauceLevel level = SauceTheme.SauceLevel.QUESO;
        if(summary != null && summary.getTiers() != null && summary.getTiers().getCurrentTier() != null) {
            String primaryStatus = summary.getTiers().getCurrentTier().getName();
            if (SauceTheme.SauceLevel.QUESO.toString().equals(primaryStatus)) {
                level = SauceTheme.SauceLevel.QUESO;
            } else if (SauceTheme.SauceLevel.SCORCHO.toString().equals(primaryStatus)) {
                level =  SauceTheme.SauceLevel.SCORCHO;
            } else if (SauceTheme.SauceLevel.INFERNO.toString().equals(primaryStatus)) {
                level = SauceTheme.SauceLevel.INFERNO;
            } else if (SauceTheme.SauceLevel.EPIC.toString().equals(primaryStatus)) {
                level = SauceTheme.SauceLevel.EPIC;
            } else if (SauceTheme.SauceLevel.SECRET.toString().equals(primaryStatus)) {
                level = SauceTheme.SauceLevel.SECRET;
            }
        }
        return level;
    }
}

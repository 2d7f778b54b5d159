/*
 * Loads the punchcard for the given id for an LCE screen and turns it into the list of punch slots
 * the view draws. loadData requests the punchcard instance, and if that request fails,
 * reloadPunchcard requests the punchcard itself. Either result reaches the view in the same order:
 * card, reward text, expiration date and days left, punch slots, then onLoadSuccess. A null result
 * ends in onLoadFailed with an empty message. getPunchSlots chooses between named slots built from
 * the card's punch types and numbered slots built from counts.
 */
package punchcard.ui;

import android.text.TextUtils;

import app.resources.LayoutStyle;
import app.util3.DateHelper;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.zallavex.core.api.PunchcardAPI;
import com.solvarix.zallavex.core.api.PunchcardParams;
import com.solvarix.zallavex.core.model.Punch;
import com.solvarix.zallavex.core.model.Punchcard;
import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.zallavex.core.model.PunchcardReward;
import com.solvarix.uikit.architecture.lce.LcePresenter;

import java.util.ArrayList;
import java.util.List;

public class PunchcardPresenter<T extends PunchcardView> extends LcePresenter<T> {

    private PunchcardAPI punchcardApi;
    private PunchcardParams punchcardParams;

    /**
     * A null params gets a default with the Detail layout. Either way the id is set on the params
     * object itself, so a caller's own params instance is changed too.
     */
    public PunchcardPresenter(String memberId, PunchcardParams punchcardParams) {
        this.punchcardParams = punchcardParams;
        if (this.punchcardParams == null) {
            this.punchcardParams = new PunchcardParams.Builder().setLayout(LayoutStyle.Detail).build();
        }
        this.punchcardParams.setId(memberId);
    }

    /**
     * Used when the punch types don't add up to the required count. With no detail, slots are
     * numbered 1..requiredPunches and the first currentPunches are punched: required 5 and current
     * 2 give "1" to "5", with "1" and "2" punched.
     */
    private List<Punch> buildPunchSlots(int requiredPunches, int currentPunches, List<Punch> punchDetail) {
        List<Punch> punches = new ArrayList<>();
        if (punchDetail.isEmpty()) {
            for (int i = 1; i <= requiredPunches; i++) {
                Punch punch = new Punch();
                punch.setGenericPunchName(String.valueOf(i));
                punches.add(punch);
                if (i <= currentPunches) {
                    punch.setPunched(true);
                }
            }
        } else {
            // With detail, each entry becomes getPunches() punched copies carrying its name and
            // image, and blank Punch objects then pad up to requiredPunches. For example A×2 and
            // B×1 with 5 required give A, A, B punched plus 2 blanks. If the copies already exceed
            // the required count, nothing is padded or cut.
            for (Punch punch : punchDetail) {
                int punchCount = punch.getPunches();
                for (int i = 0; i < punchCount; i++) {
                    Punch punched = new Punch();
                    punched.setName(punch.getName());
                    punched.setImageUrl(punch.getImageUrl());
                    punched.setPunched(true);
                    punches.add(punched);
                }
            }

            if (punches.size() != requiredPunches) {
                for (int i = punches.size() + 1; i <= requiredPunches; i++) {
                    punches.add(new Punch());
                }
            }
        }

        return punches;
    }

    /**
     * Makes one unpunched, named copy for each allowed use of each punch type, in type order, then
     * marks copies punched by name.
     */
    private List<Punch> buildPunchedSlots(List<Punch> requiredPunches, List<Punch> punchDetail) {
        List<Punch> punches = new ArrayList<>();
        for (int i = 0; i < requiredPunches.size(); i++) {
            Punch punch = requiredPunches.get(i);
            for (int j = 0; j < punch.getMaxAllowed(); j++) {
                Punch punched = new Punch();
                punched.setName(punch.getName());
                punched.setImageUrl(punch.getImageUrl());
                punches.add(punched);
            }
        }

        // Each detail entry marks up to its punch count of copies whose name equals its own,
        // scanning from the start; copies with empty names never match. Types A (max 2) and B (max
        // 1) with detail A×1 give A punched, then A and B unpunched.
        for (Punch detail : punchDetail) {
            int punchCount = detail.getPunches();
            String detailName = detail.getName();
            int iterations = 0;
            for (int index = 0; index < punches.size() && iterations < punchCount; index++) {
                String punchName = punches.get(index).getName();
                if (!TextUtils.isEmpty(punchName) && punchName.equals(detailName)) {
                    iterations++;
                    punches.get(index).setPunched(true);
                }
            }
        }
        return punches;
    }

    protected PunchcardAPI getPunchcardApi() {
        if (this.punchcardApi == null) {
            this.punchcardApi = new PunchcardAPI();
        }
        return this.punchcardApi;
    }

    /**
     * Accepts a PunchcardInstance or a Punchcard. Any other object leaves zero required punches
     * and no types, which yields an empty list.
     */
    protected List<Punch> getPunchSlots(Object punch) {
        List<Punch> punchDetail = new ArrayList<>();
        List<Punch> slots = null;
        int requiredPunches = 0;
        int currentPunches = 0;

        if (punch instanceof PunchcardInstance) {
            PunchcardInstance instance = ((PunchcardInstance) punch);
            if (instance.getPunchcardType() != null) {
                slots = instance.getPunchcardType().getPunches();
            }
            requiredPunches = instance.getRequiredPunches();

            // currentPunches comes from getCurrentPunches when present. Otherwise it comes from
            // getPunches, which may be a list (its size counts) or an Integer, and failing both it
            // stays 0.
            Integer punchCount = ((PunchcardInstance) punch).getCurrentPunches();
            if (punchCount != null) {
                currentPunches = punchCount;
            } else if (((PunchcardInstance) punch).getPunches() != null) {
                Object punchInstances = ((PunchcardInstance) punch).getPunches();
                if (punchInstances instanceof ArrayList) {
                    currentPunches = ((ArrayList)punchInstances).size();
                } else if (punchInstances instanceof Integer) {
                    currentPunches = (int)punchInstances;
                }
            }
            punchDetail = ((PunchcardInstance) punch).getPunchDetail();
        }

        // A plain Punchcard has no detail or current count, so all its slots start unpunched.
        if (punch instanceof Punchcard) {
            slots = ((Punchcard) punch).getPunches();
            requiredPunches = ((Punchcard) punch).getRequiredPunches();
        }

        if (slots == null) {
            slots = new ArrayList<>();
        }

        // Sums getMaxAllowed over the types. Only an exact match with requiredPunches uses named
        // slots, e.g. types of 2 and 1 on a 3-punch card; any other total falls back to
        // buildPunchSlots.
        int availablePunches = 0;
        for (Punch s : slots) {
            availablePunches += s.getMaxAllowed();
        }


        if (requiredPunches == availablePunches) {
            return buildPunchedSlots(slots, punchDetail);
        } else {
            return buildPunchSlots(requiredPunches, currentPunches, punchDetail);
        }
    }

    protected ListenerModel<BaseModel<PunchcardInstance>, PunchcardInstance> createInstanceListener() {
        return new ListenerModel<BaseModel<PunchcardInstance>, PunchcardInstance>(
                PunchcardInstance.class) {
            @Override
            public void success(PunchcardInstance result) {
                // A null success result is dropped without calling onInstanceLoaded or any load
                // callback.
                if (result != null) {
                    onInstanceLoaded(result);
                }
            }

            @Override
            public void failure(String error) {
                onInstanceFailure(error);
            }
        };
    }

    protected ListenerModel<BaseModel<Punchcard>, Punchcard>
    createPunchcardListener() {
        return new ListenerModel<BaseModel<Punchcard>, Punchcard>(
                Punchcard.class) {
            @Override
            public void success(Punchcard result) {
                onPunchcardLoaded(result);
            }

            @Override
            public void failure(String error) {
                onPunchcardFailure(error);
            }
        };
    }

    public void reloadPunchcard(){
        getPunchcardApi().getPunchcard(punchcardParams, true, createPunchcardListener());
    }

    /**
     * Returns text only for exactly one reward with a metric amount whose floor is positive. For
     * example 2.7 gives "2", while 0.5 floors to 0 and gives null; zero or several rewards also
     * give null.
     */
    protected String formatRewardText(List<PunchcardReward> rewards) {
        if (rewards != null && rewards.size() == 1 && rewards.get(0).getMetricAmount() != null) {
            int amount = (int) Math.floor(rewards.get(0).getMetricAmount());
            if (amount > 0) {
                return String.valueOf(amount);
            }
        }

        return null;
    }

    /**
     * A failed instance request falls back to loading the punchcard, and the error text is not
     * passed on.
     */
    protected void onInstanceFailure(String error) {
        reloadPunchcard();

    }

    protected void onInstanceLoaded(PunchcardInstance result) {
        // An instance without a punchcard type counts as failed, since reward and expiry are read
        // from that type.
        if (result != null && result.getPunchcardType() != null) {
            getView().showPunchcard(result);
            getView().showRewardText(formatRewardText(result.getPunchcardType().getRewards()));
            if (result.getPunchcardType().getExpirationDate() != null) {
                getView().showExpirationDate(result.getPunchcardType().getExpirationDate());
                getView().showDaysLeft(DateHelper.daysFromToday(result.getPunchcardType().getExpirationDate()));
            } else {
                // A missing expiration date is sent as null with Integer.MAX_VALUE days left.
                getView().showExpirationDate(null);
                getView().showDaysLeft(Integer.MAX_VALUE);
            }
            getView().showPunches(getPunchSlots(result));
            onLoadSuccess(result);
        } else {
            onLoadFailed("");
        }
    }

    protected void onPunchcardFailure(String error) {
        onLoadFailed(error);
    }

    protected void onPunchcardLoaded(Punchcard result) {
        if (result != null) {
            getView().showPunchcard(result);
            getView().showRewardText(formatRewardText(result.getRewards()));
            if (result.getExpirationDate() != null) {
                getView().showExpirationDate(result.getExpirationDate());
                getView().showDaysLeft(DateHelper.daysFromToday(result.getExpirationDate()));
            } else {
                getView().showExpirationDate(null);
                getView().showDaysLeft(Integer.MAX_VALUE);
            }
            getView().showPunches(getPunchSlots(result));
            onLoadSuccess(result);
        } else {
            onLoadFailed("");
        }
    }

    @Override
    public void loadData() {
        getPunchcardApi().getPunchcardInstance(punchcardParams, true, createInstanceListener());
    }
}

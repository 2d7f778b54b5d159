/*
 * A menu screen that shows the member greeting, point balance and a tier flame icon, and opens
 * other screens when its rows are tapped. onViewCreated finds the views, hides rows switched off
 * by boolean resources, routes row clicks to this fragment, and then subscribes to
 * SummaryViewModel and CountViewModel. Both view models are scoped to the host activity, so their
 * data is shared with the activity's other fragments. Each summary that the LiveData delivers
 * refreshes the three header views. Taps are limited to one per second, and the promo code row
 * starts through an activity-result launcher whose result codes update the shared count.
 */
package app.attr;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.summary.core.model.Metric;
import com.solvarix.summary.core.model.Summary;
import com.solvarix.summary.core.model.SummaryMember;
import com.tormelor.pritavel.ContactUsActivity;
import com.tormelor.pritavel.PritaVelAboutAppActivity;
import com.tormelor.pritavel.activities.HistoryActivity;
import com.tormelor.pritavel.badges.BadgesActivity;
import com.tormelor.pritavel.gift_cards.GiftCardsActivity;
import com.tormelor.pritavel.location.FindLocationActivity;
import com.tormelor.pritavel.payment.PaymentMethodActivity;
import com.tormelor.pritavel.profile.SettingsActivity;
import com.tormelor.pritavel.promocode.PromoCodeActivity;
import com.tormelor.pritavel.referral.ReferFriendActivity;
import com.tormelor.pritavel.rewards.TutorialsActivity;
import com.olo.pritavel.R;

import app.pritavel.util.AppUtil;
import app.pritavel.util.RewardTierHelper;
import app.offers.rewards.CountViewModel;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import app.util3.ViewUtils;
import summary.SummaryViewModel;

public class MoreFragment extends Fragment implements View.OnClickListener {

    private AppCompatTextView welcomeText;
    private AppCompatTextView pointsText;
    private AppCompatImageView flameIcon;
    private TextView myBadgesView;
    private TextView giftCardsView;
    private TextView paymentMethodsView;
    /**
     * Registered in initViewModels; only the promo code row launches through it.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Activity-scoped; it receives a count of 4 or 2 depending on the promo code screen's result
     * code.
     */
    private CountViewModel navViewModel;
    private SummaryViewModel viewModel;

    // The time (in millis) of the last click Event
    private long lastClickTime = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        welcomeText = view.findViewById(R.id.welcome_text_view);
        pointsText = view.findViewById(R.id.points_text_view);
        flameIcon = view.findViewById(R.id.flame_icon);

        // The badges row is hidden when enable_badges is false. It still gets a click listener
        // below, but a GONE view receives no taps.
        if (!getContext().getResources().getBoolean(R.bool.enable_badges)) {
            myBadgesView = view.findViewById(R.id.my_badges_text_view);
            myBadgesView.setVisibility(View.GONE);
        }

        // The payment row's label depends on the gift-card wallet flag: nav_payment when the
        // wallet is off, nav_credit when it is on.
        paymentMethodsView = view.findViewById(R.id.payment_methods_text_view);
        if (!getContext().getResources().getBoolean(R.bool.enable_gift_card_wallet)) {
            giftCardsView = view.findViewById(R.id.gift_cards_text_view);
            giftCardsView.setVisibility(View.GONE);
            paymentMethodsView = view.findViewById(R.id.payment_methods_text_view);
            paymentMethodsView.setText(R.string.nav_payment);
        } else {
            paymentMethodsView.setText(R.string.nav_credit);
        }

        // Passes this fragment and eleven row ids to ViewUtils.setClickListenersOnView; onClick
        // has a case for each of these ids.
        ViewUtils.setClickListenersOnView(view, this,
                R.id.find_location_text_view,
                R.id.points_history_text_view,
                R.id.settings_text_view,
                R.id.payment_methods_text_view,
                R.id.tutorials_text_view,
                R.id.contact_us_text_view,
                R.id.about_this_app_text_view,
                R.id.refer_a_friend_text_view,
                R.id.promo_code_text_view,
                R.id.my_badges_text_view,
                R.id.gift_cards_text_view
        );
        // Runs after the header views are found, because the summary observer writes into them.
        initViewModels();
    }

    private void initViewModels(){
        // Observing with the view lifecycle owner stops delivery when this view is destroyed.
        // LiveData sends its latest value on subscription, so an already loaded summary fills the
        // header at once.
        viewModel = new ViewModelProvider(requireActivity()).get(SummaryViewModel.class);
        viewModel.getSummaryLiveData().observe(getViewLifecycleOwner(),this::onSummaryLoaded);
        navViewModel = new ViewModelProvider(requireActivity()).get(CountViewModel.class);
        // The Activity Result API requires registration before the fragment is started, which
        // onViewCreated satisfies.
        activityResultLauncher = registerForActivityResult(new StartActivityForResult(),this::onActivityResultHandled);
    }

    private void onSummaryLoaded(OloData oloData) {
        // Skips both a missing wrapper and a wrapper with no payload, leaving the previous header
        // text in place.
        if(oloData == null || oloData.getData() == null)
            return;
        // The observer assumes the OloData payload is a Summary.
        Summary summary = (Summary) oloData.getData();
        if(summary == null)
            return;
        updateWelcomeMessage(summary);
        updatePoints(summary);
        updateFlameIcon(summary);
    }

    private void onActivityResultHandled(ActivityResult result) {
        // Result code 101 sets the count to 4 and 102 sets it to 2; any other code, including a
        // cancelled result, leaves the count unchanged.
        if(result.getResultCode() == 101)
            navViewModel.setCount(4);
        else if(result.getResultCode() == 102)
            navViewModel.setCount(2);
    }

    private void updateFlameIcon(Summary summary) {
        // RewardTierHelper maps the summary to a drawable resource id, which is then resolved
        // against this fragment's context.
        if(summary != null)
            flameIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),RewardTierHelper.flameDrawableRes(summary)));
    }

    private void updatePoints(Summary summary) {
        // Stays 0 when tiers are missing, the primary metric name is empty, the metrics map is
        // null, or the map has no entry under that name.
        double points = 0;
        if(summary.getTiers() != null && !TextUtils.isEmpty(summary.getTiers().getPrimaryMetricName())){
            Metric metric = summary.getMetrics() != null ? summary.getMetrics().get(summary.getTiers().getPrimaryMetricName()) : null;
            if(metric != null)
                points = metric.getBalance();
        }
        // The cast to int truncates, so a balance of 125.9 shows as 125.
        pointsText.setText(String.format(getString(R.string.points_format),(int)points));
    }

    private void updateWelcomeMessage(Summary summary) {
        // Uses the first name if it is non-empty, otherwise the last name, uppercased. With both
        // empty, the welcome format receives an empty string.
        String name = "";
        if(summary.getSummaryMember() != null){
            SummaryMember summaryMember = summary.getSummaryMember();
            if(!TextUtils.isEmpty(summaryMember.getFirstName()))
                name = summaryMember.getFirstName().toUpperCase();
            else if(!TextUtils.isEmpty(summaryMember.getLastName()))
                name = summaryMember.getLastName().toUpperCase();
        }
        welcomeText.setText(String.format(getString(R.string.welcome_message),name));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The theme is applied only when the pager reports this page as the visible one.
        if(getUserVisibleHint()) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_more_fragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only calls super; the promo code result arrives through activityResultLauncher instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that come within one second of the previous one.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000)
            return;

        // elapsedRealtime is monotonic, so wall-clock changes cannot open or close the window.
        // With a tap at 5000 ms, a tap at 5600 is ignored and lastClickTime stays 5000, so a tap
        // at 6000 goes through.
        lastClickTime = SystemClock.elapsedRealtime();

        // The plain intent is started directly, while the result intent goes through the launcher;
        // only the promo code row sets the result intent.
        Intent intent = null;
        Intent result = null;

        // An id with no case leaves both intents null, and the tap does nothing.
        switch (view.getId()) {
            case R.id.points_history_text_view:
                intent = new Intent(getContext(), HistoryActivity.class);
                break;
            case R.id.find_location_text_view:
                intent = new Intent(getContext(), FindLocationActivity.class);
                break;
            case R.id.settings_text_view:
                intent = new Intent(getContext(), SettingsActivity.class);
                break;
            case R.id.payment_methods_text_view:
                intent = new Intent(getContext(), PaymentMethodActivity.class);
                break;
            case R.id.tutorials_text_view:
                intent = new Intent(getContext(), TutorialsActivity.class);
                break;
            case R.id.contact_us_text_view:
                intent = new Intent(getContext(), ContactUsActivity.class);
                break;
            case R.id.about_this_app_text_view:
                intent = new Intent(getContext(), PritaVelAboutAppActivity.class);
                break;
            case R.id.refer_a_friend_text_view:
                intent = new Intent(getContext(), ReferFriendActivity.class);
                break;
            case R.id.promo_code_text_view:
                result = new Intent(getContext(), PromoCodeActivity.class);
                break;
            case R.id.my_badges_text_view:
                intent = new Intent(getContext(), BadgesActivity.class);
                break;
            case R.id.gift_cards_text_view:
                intent = new Intent(getContext(), GiftCardsActivity.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
            // Called right after starting the activity, so the slide animations replace the
            // default transition.
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        else if (result != null && activityResultLauncher != null) {
            activityResultLauncher.launch(result);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }
}

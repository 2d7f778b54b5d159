/*
 * Shows the paged message list, turns presenter results into list changes and opens the screen a
 * tapped message points to. The presenter is built from the fragment arguments in createPresenter.
 * Taps and dismiss requests arrive from MessageAdapter through MessageActionListener and go to the
 * presenter; results come back through the MessageListView callbacks such as onMessageDismissed or
 * the open*Details methods. The isLoading flag, kept by setLoading, blocks new taps while a
 * request runs, and totalCount tracks the server total so dismissals can lower it. A local
 * broadcast registered in onAttach triggers a refresh whenever a message is received.
 */
package app.messages;

import com.olo.pritavel.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.messages.core.api.MessagesParams;
import com.solvarix.messages.core.model.Message;
import com.solvarix.rewards.core.model.Award;
import com.solvarix.uikit.widget.SpacingItemDecoration;
import com.solvarix.uikit.widget.list.EndlessListFragment;

import app.helpers.DialogHelper;
import app.helpers.NotificationsHelper;
import app.helpers.PreferenceStore;
import app.referral.AppKeys;
import app.util3.DensityUtils;
import app.util3.ViewUtils;

import ui.resources.ResourceIdGroup;
import ui.resources.ResourceIdHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment<A extends MessageAdapter, V extends MessageListView, P extends MessageListPresenter<V>> extends EndlessListFragment<A, V, P> implements MessageListView, MessageActionListener {
    /**
     * Mirrors the refresh indicator; onMessageOpened ignores taps while this is true.
     */
    private boolean isLoading = false;
    /**
     * Thumbnail URL and row view of the last opened message, kept for the shared element
     * transition built in captureSharedElementValues and getSharedElementViews.
     */
    private String imageUrl;
    private View selectedItemView;
    /**
     * Server-side message total from the last load or refresh, lowered by one for each confirmed
     * dismissal.
     */
    private int totalCount;

    /**
     * Drops the stored unread badge count; called once a refresh has replaced the list.
     */
    protected void clearBadgeCount() {
        PreferenceStore prefStore = new PreferenceStore(getContext());
        prefStore.remove("badge_count");
    }

    protected MessageAdapter createAdapter() {
        // The adapter starts empty; rows arrive through appendMessages and showRefreshedMessages.
        MessageAdapter adapter = new MessageAdapter(new ArrayList(), this);
        adapter.setPlaceHolderResource(ResourceIdHolder.messagePlaceholder);
        return adapter;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(DensityUtils.dpToPx(2.0f, getActivity()));
    }

    @Override
    protected P createPresenter() {
        // Defaults apply when no arguments are set: offers open in detail, and null params make
        // the presenter build its own list-layout params.
        boolean openOfferUrlInDetail = true;
        MessagesParams params = null;
        if (getArguments() != null) {
            openOfferUrlInDetail = getArguments().getBoolean("open_offer_url_in_detail", true);
            params = (MessagesParams) getArguments().getParcelable("primary_params");
        }
        MessageListPresenter<V> presenter = new MessageListPresenter<>(params);
        presenter.setOpenOfferUrlInDetail(openOfferUrlInDetail);
        return (P) presenter;
    }

    private MessageAdapter getMessageAdapter() {
        if (this.mListView != null && this.mListView.getAdapter() != null) {
            return (MessageAdapter) this.mListView.getAdapter();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is installed only after the base view exists, because
        // initializeListAndAdapter uses mListView without a null check.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initializeListAndAdapter();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opening the list clears all pending notifications, and the receiver registered here
        // stays active until onDestroy.
        NotificationsHelper.clearAllNotifications(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(this.messageReceiver, new IntentFilter("message_received_event_action"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.messageReceiver);
    }

    @Override
    public int getScreenName() {
        return R.string.messages_screen_name;
    }

    @Override
    public void setLoading(boolean loading) {
        this.isLoading = loading;
        this.mSwipeRefreshLayout.setRefreshing(loading);
    }

    @Override
    protected int getContentLayoutId() {
        return ResourceIdGroup.fragmentMessageList;
    }

    private void initializeListAndAdapter() {
        MessageAdapter adapter = createAdapter();
        this.mListView.setAdapter(adapter);
        this.mListView.setHasFixedSize(true);
        this.mListView.addItemDecoration(createItemDecoration());
    }

    @Override
    public void appendMessages(List<Message> list, int count) {
        // The server total is passed to setThreshold and kept in totalCount, and the page's items
        // are appended after the rows already shown.
        setThreshold(count);
        this.totalCount = count;
        MessageAdapter adapter = getMessageAdapter();
        if (adapter != null) {
            adapter.addAll(list);
        } else {
            Log.e("MyGCMListenerService", "ERROR: Messages Adapter == NULL during Append!");
        }
    }

    @Override
    public void onMessageOpened(Message message, View itemView, int position) {
        // Taps are dropped while a dismissal, offer or award request is running. The view and
        // thumbnail are stored before the presenter is told, because the presenter may start an
        // activity whose transition reads them.
        if (!this.isLoading) {
            this.selectedItemView = itemView;
            this.imageUrl = message.getAttachment() != null ? message.getAttachment().getImageUrlThumb() : null;
            this.mSelectedPosition = position;
            NotificationsHelper.trackMessage(message.getId(), getContext(), "opened");
            ((MessageListPresenter) getPresenter()).onMessageClicked(message);
        }
    }

    @Override
    public void onDismissRequested(final int messageId) {
        Activity context = getActivity();
        int titleResourceId = R.string.dismiss_dialog_title;
        int messageResourceId = R.string.dismiss_dialog_message;
        int verifyResourceId = R.string.dismiss_dialog_confirm;
        int cancelResourceId = R.string.dismiss_dialog_cancel;
        // The confirm button shows the refresh indicator and asks the presenter to dismiss; cancel
        // has no listener, so the dialog simply closes.
        DialogHelper.showTwoButtonDialog(context, titleResourceId, messageResourceId, verifyResourceId, cancelResourceId, new DialogInterface.OnClickListener() { 
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MessageListFragment.this.setLoading(true);
                ((MessageListPresenter) MessageListFragment.this.getPresenter()).dismissMessage(messageId);
            }
        }, null);
    }

    @Override
    public void onMessageDismissed(int messageId) {
        setLoading(false);
        MessageAdapter adapter = getMessageAdapter();
        if (adapter != null) {
            // A found message means the server confirmed a row that is still shown: threshold and
            // total both drop by one, for example from 10 to 9, and its notification is cancelled.
            // If the id is not in the adapter, the list is out of step with the server, so a full
            // refresh is started instead.
            Message message = adapter.removeMessageById(messageId);
            if (message != null) {
                setThreshold(this.totalCount - 1);
                this.totalCount--;
                if (getActivity() != null) {
                    NotificationsHelper.cancelNotification(messageId, getActivity());
                }
            } else if (this.mSwipeRefreshLayout != null) {
                this.mSwipeRefreshLayout.setRefreshing(true);
                ((MessageListPresenter) getPresenter()).refreshData();
            }
        }
    }

    @Override
    public void showDismissError() {
        setLoading(false);
        // getString and getView need an attached fragment, so the error is shown only while the
        // fragment is added.
        if (isAdded()) {
            DialogHelper.showSnackbar(getView(), getString(R.string.dismiss_error));
        }
    }

    @Override
    public void showRefreshedMessages(List<Message> messages, int totalEntries) {
        // A refresh replaces every row: the adapter is cleared and refilled, and both the total
        // and the threshold are reset to the new server total.
        this.totalCount = totalEntries;
        setThreshold(totalEntries);
        MessageAdapter adapter = getMessageAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(messages);
        }
        clearBadgeCount();
    }

    @Override
    public void openEventDetails(int eventId) {
        Intent intent = new Intent();
        // The action string is qualified through AppKeys with the context. Ids are sent as strings
        // under primary_id, as in every other open method except openChallengeDetails.
        intent.setAction(AppKeys.getQualifiedKey(getContext(), "EVENT_DETAILS"));
        intent.putExtra("primary_id", Integer.toString(eventId));
        startActivity(intent);
    }

    @Override
    public void openOfferDetails(int offerId) {
        Intent intent = new Intent(AppKeys.getQualifiedKey(getActivity(), "OFFER_DETAILS"));
        intent.putExtra("primary_id", Integer.toString(offerId));
        startActivity(intent);
    }

    @Override
    public void openOfferResponseDetails(int offerResponseId) {
        Intent intent = new Intent();
        intent.setAction(AppKeys.getQualifiedKey(getContext(), "OFFER_RESPONSE_DETAILS"));
        intent.putExtra("primary_id", Integer.toString(offerResponseId));
        startActivity(intent);
    }

    @Override
    public void openAwardDetails(Award award) {
        Intent intent = new Intent();
        intent.setAction(AppKeys.getQualifiedKey(getContext(), "REWARD_DETAILS"));
        // The reward id is read from the award's embedded JSON object under "id", while the
        // award's own id goes in secondary_id. The activity starts only if the fragment is still
        // added, because this runs after an asynchronous award fetch.
        int rewardId = award.getObject().getAsJsonObject().get("id").getAsInt();
        intent.putExtra("primary_id", Integer.toString(rewardId));
        intent.putExtra("secondary_id", Integer.toString(award.getId()));
        intent.putExtra("award_status", award.getStatus());
        if (isAdded()) {
            startActivity(intent);
        }
    }

    @Override
    public void openRewardDetails(int rewardId) {
        Intent intent = new Intent();
        intent.setAction(AppKeys.getQualifiedKey(getContext(), "REWARD_DETAILS"));
        intent.putExtra("primary_id", Integer.toString(rewardId));
        startActivity(intent);
    }

    @Override
    public void openMemberDetails(int personId) {
        Intent intent = new Intent();
        intent.setAction(AppKeys.getQualifiedKey(getContext(), "MEMBER_DETAILS"));
        intent.putExtra("primary_id", String.valueOf(personId));
        startActivity(intent);
    }

    @Override
    public void openPostDetails(int postId) {
        Intent intent = new Intent();
        intent.setAction(AppKeys.getQualifiedKey(getContext(), "NEWSFEED_DETAILS"));
        intent.putExtra("primary_id", Integer.toString(postId));
        startActivity(intent);
    }

    @Override
    public void openChallengeDetails(int challengeId) {
        Intent intent = new Intent();
        intent.setAction(AppKeys.Actions.challengeDetails(getContext()));
        // Unlike the other open methods, the id is put as an int extra under CHALLENGE_ID.
        intent.putExtra("CHALLENGE_ID", challengeId);
        startActivity(intent);
    }

    @Override
    public void showOfferLoadError() {
        // Clears the loading state first, so taps are accepted again after the failed offer fetch.
        setLoading(false);
        DialogHelper.showConfirm(getActivity(), R.string.offer_error_title, R.string.offer_error_message, R.string.offer_error_button, null);
    }

    @Override
    public void showErrorView() {
        DialogHelper.showSnackbar(this.mErrorView, getString(R.string.message_open_error));
    }

    @Override
    public void openOfferUrl(String url) {
        // Runs after an asynchronous offer fetch, so the URL opens only while the fragment is
        // added.
        if (isAdded()) {
            ViewUtils.openUrl(getActivity(), url);
        }
    }

    @Override
    protected void captureSharedElementValues(Intent intent) {
        super.captureSharedElementValues(intent);
        // Adds the thumbnail URL recorded in onMessageOpened; it is null when the opened message
        // had no attachment.
        intent.putExtra("shared_element_challenge_image", this.imageUrl);
    }

    @Override
    protected View[] getSharedElementViews() {
        // Uses the row stored by onMessageOpened, so it depends on a message having been opened
        // first.
        return new View[]{this.selectedItemView.findViewById(R.id.message_image)};
    }
    
    /**
     * Created with the fragment, registered in onAttach for message_received_event_action and
     * unregistered in onDestroy. Each received message shows the indicator and reloads the first
     * page.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() { 
        @Override
        public void onReceive(Context context, Intent intent) {
            MessageListFragment.this.mSwipeRefreshLayout.setRefreshing(true);
            ((MessageListPresenter) MessageListFragment.this.getPresenter()).refreshData();
        }
    };
}

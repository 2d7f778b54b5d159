/*
 * Shows one newsfeed post followed by its comments in a single list, with a comment box below, and
 * passes user actions to a presenter whose results come back through the PostDetailView methods.
 * createPresenter builds the presenter from the launching intent's extras, while onCreate wires
 * the comment views and then attaches a fresh CommentAdapter that every later list update reads
 * back through getCommentsAdapter. showPostDetails replaces the whole list with the post and its
 * first comments, and showComments appends later pages. The Send button's enabled state is shared
 * by the text watcher, the send click handler, hideLoading and showCommentAdded. Intent extras
 * also decide whether the comment box shows and whether likes, reports and profile taps are
 * allowed.
 */
package com.solvarix.newsfeed.ui.details;

import com.olo.pritavel.R;

import app.comments.CommentAdapter;
import app.comments.CommentListener;
import app.comments.PostActionListener;
import app.comments.PostDetailPresenter;
import app.comments.PostDetailView;
import app.helpers.DialogHelper;
import app.referral.AppKeys;
import app.social.facebook.FacebookHelper;
import app.util3.DensityUtils;
import app.util3.VideoUrlHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.newsfeed.core.api.NewsfeedParams;
import com.solvarix.newsfeed.core.model.Comment;
import com.solvarix.newsfeed.core.model.Commenter;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Owner;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.newsfeed.core.model.SingleComment;
import com.solvarix.uikit.widget.SpacingItemDecoration;
import com.solvarix.uikit.widget.list.BaseListAdapter2;
import com.solvarix.uikit.widget.list.EndlessListActivity;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameters let subclasses narrow the adapter, view and presenter types, but
 * createPresenter still builds a plain PostDetailPresenter and casts it to P unchecked, so a
 * subclass with a narrower P must override it.
 */
public class NewsfeedDetailsActivity<A extends CommentAdapter, V extends PostDetailView, P extends PostDetailPresenter<V>>
        extends EndlessListActivity<A, V, P> implements PostDetailView, FacebookHelper.ShareListener, PostActionListener, CommentListener {


    /**
     * Set from the "primary_id" extra in createPresenter and handed to the presenter.
     */
    private String primaryId;
    private EditText commentInput;
    private Button sendButton;

    private void initViews() {
        View parent = findViewById(R.id.comment_container);
        commentInput = (EditText) findViewById(R.id.comment_input);
        sendButton = (Button) findViewById(R.id.send_button);
        sendButton.setContentDescription(getString(R.string.send_button_description));
        // Both the click listener and the watcher are installed through overridable setters, so a
        // subclass override changes what gets attached here.
        setSendClickListener(sendClickListener);
        addCommentTextWatcher(commentTextWatcher);

        // The "go_comments" extra opens the screen ready for typing, with the input focused and
        // the keyboard shown.
        if (getIntent().getBooleanExtra("go_comments", false)) {
            commentInput.requestFocus();
            showKeyboard();
        }

        // The extra defaults to false, so the comment box stays hidden unless the caller
        // explicitly allows commenting.
        parent.setVisibility(getIntent().getBooleanExtra("key_user_allowed_to_comment",false) ? View.VISIBLE : View.GONE);

        // The watcher only fires on changes, so without this an empty box at start would leave
        // Send enabled; 0.3 alpha is the dimmed look used throughout.
        if (commentInput.getText().length() == 0) {
            sendButton.setEnabled(false);
            sendButton.setAlpha((float) 0.3);
        }
    }

    /**
     * Must run after initViews, and the adapter attached here is the one getCommentsAdapter casts
     * back to CommentAdapter.
     */
    private void setupRecyclerView() {
        CommentAdapter adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(createItemDecoration());
    }

    @Override
    public void showPost(Post post) {
        if (getCommentsAdapter() != null) {
            getCommentsAdapter().updatePost(post);
        }
    }

    @Override
    public void showPostActions(Post post) {
        // Posts without a link preview have no action, so nothing opens.
        if (post.getLinkPreview() == null)
            return;
        String url = post.getLinkPreview().getUrl();
        String videoId = VideoUrlHelper.extractYouTubeId(url);
        // A URL with a YouTube id opens the YouTube screen; any other URL opens the web view, and
        // a URL containing "spotify" anywhere, even in its query, is first rewritten to its embed
        // form.
        if (!TextUtils.isEmpty(videoId)) {
            Intent intent = new Intent(AppKeys.getAction(this, "YOUTUBE"));
            intent.putExtra("video_id", videoId);
            startActivity(intent);
        } else {
            if (url.contains("spotify"))
                url = VideoUrlHelper.toSpotifyEmbedUrl(url);

            Intent intent = new Intent(AppKeys.getAction(this, "WEBVIEW"));
            intent.putExtra("extra.url", url);
            intent.putExtra("extra.title", post.getLinkPreview().getTitle());
            startActivity(intent);
        }
    }

    @Override
    public void showPostUpdate(Post post) {
        // The post argument is ignored; this only puts the user into the comment box.
        commentInput.requestFocus();
        showKeyboard();
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
        // Re-enables Send only if the trimmed text is non-empty, so after a request ends with "
        // " in the box, Send stays disabled.
        setSendEnabled(!TextUtils.isEmpty(commentInput.getText().toString().trim()));
    }

    @Override
    public void showGenericError(String error) {
        DialogHelper.showSnackbar(findViewById(android.R.id.content), error);
    }

    @Override
    public void showComment(SingleComment comment) {
        if (getCommentsAdapter() != null) {
            getCommentsAdapter().updateComment(comment.getComment());
        }
    }

    @Override
    public void openImage(Uri uri) {
        // Despite the name, the URI is shared through the Facebook share dialog; a false return
        // means the dialog could not be shown.
        if (!FacebookHelper.showShareDialog(this, uri))
            DialogHelper.showMessageRes(this, R.string.share_failed_title, R.string.share_failed_message);
    }

    @Override
    public void openLink(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Checking resolveActivity first avoids starting an intent that no installed app handles,
        // which would throw ActivityNotFoundException.
        if (intent.resolveActivity(this.getPackageManager()) != null)
            this.startActivity(intent);
        else
            DialogHelper.showSnackbar(findViewById(android.R.id.content), this.getResources().getString(R.string.no_app_to_open_link));
    }

    @Override
    public int getScreenName() {
        return R.string.newsfeed_details_screen_name;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_newsfeed_details;
    }

    @Override
    public void onShareCancelled() {
        DialogHelper.showMessage(this, null, getApplicationContext().getString(R.string.share_cancelled_message));
    }

    @Override
    public void onShareError(FacebookException error) {
        DialogHelper.showMessage(this, null, getApplicationContext().getString(R.string.share_error_message));
    }

    @Override
    public void onShareSuccess(Sharer.Result result) {
    }

    @Override
    public void onPostRemoved() {
        // One listener serves both buttons: only the positive one deletes, and the dialog is
        // dismissed either way.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    getPresenter().deletePost();
                }
                dialog.dismiss();
            }
        };
        DialogHelper.showTwoButtonDialog(this, R.string.delete_post_title, R.string.delete_post_message, R.string.positive_button, R.string.negative_button, clickListener, clickListener);
    }

    @Override
    public void onCommentClicked(final int commentId) {
        // A tap on a comment means a delete request, confirmed the same way as deleting the post.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ((PostDetailPresenter) getPresenter()).deleteComment(commentId);
                }
                dialog.dismiss();
            }
        };
        DialogHelper.showTwoButtonDialog(this, R.string.delete_comment_title, R.string.delete_comment_message, R.string.positive_button, R.string.negative_button, clickListener, clickListener);
    }

    @Override
    public void showCommentError(String error, int commentId) {
        // The error text is not shown; the comment row is rebound so it redraws from the adapter's
        // current data.
        if (getCommentsAdapter() != null) {
            getCommentsAdapter().notifyCommentChanged(commentId);
        }
    }

    @Override
    public void onLikeClicked(int position, boolean liked, int id) {
        // The position is unused; only the liked flag and comment id reach the presenter.
        if (liked) {
            ((PostDetailPresenter) getPresenter()).likeComment(id);
        } else {
            ((PostDetailPresenter) getPresenter()).unlikeComment(id);
        }
    }

    @Override
    public void onFlagClicked(int position,final int id, String flag) {
        // The chosen label is compared case-insensitively with the clear-flag option's text: a
        // match removes the flag, and any other label is sent as the flag value.
        if (flag.equalsIgnoreCase(getApplicationContext().getString(R.string.clear_flag_option))) {
            ((PostDetailPresenter) getPresenter()).unflagComment(id);
        } else {
            ((PostDetailPresenter) getPresenter()).flagComment(id, flag);
        }
    }

    //*********************************************** Presenter View **************************************************

    @Override
    public void showPostDetails(Post post, List<Comment> results, int threshold, List<Flag> flags) {
        // The threshold is handed to the inherited endless-list paging before the first page is
        // shown.
        setThreshold(threshold);
        List<BaseData> list = new ArrayList<>();
        // The post always sits at index 0, ahead of the comments.
        list.add(post);
        list.addAll(results);
        Intent intent = getIntent();
        boolean clickable = true;
        if (intent != null) {
            clickable = getIntent().getBooleanExtra("public_profile_clickable", true);
        }
        CommentAdapter adapter = getCommentsAdapter();
        if (adapter != null) {
            // Clearing first makes a refresh replace the list instead of duplicating its rows.
            adapter.clear();
            adapter.setFlags(flags);
            // Likes are governed by the same extra as commenting, and reporting by
            // "key_user_allow_post"; both default to false.
            adapter.setCanLike(getIntent().getBooleanExtra("key_user_allowed_to_comment",false));
            adapter.setCanReport(getIntent().getBooleanExtra("key_user_allow_post",false));
            adapter.setClickable(clickable);
            adapter.addAll(list);
        }

        swipeRefreshLayout.setRefreshing(false);
        // Each load sets RESULT_OK with the post id, so the caller gets the id back even when the
        // user just goes back.
        Intent i = new Intent();
        i.putExtra("key_post_id", post.getId());
        i.setAction(AppKeys.getAction(getApplicationContext(), "NEWSFEED_LIST"));
        setResult(RESULT_OK, i);
    }

    @Override
    public void showCommentAdded() {
        // Clearing the text also fires the watcher, and onRefresh reloads the list so the new
        // comment appears.
        commentInput.setText("");
        onRefresh();
        setSendEnabled(false);
    }

    @Override
    public void showComments(List<Comment> comments, int threshold) {
        // Later pages are appended with no clear, unlike showPostDetails.
        setThreshold(threshold);
        BaseListAdapter2 adapter = getCommentsAdapter();
        if (adapter != null) {
            List<BaseData> list = new ArrayList<>();
            list.addAll(comments);
            adapter.addAll(list);
        } else {
            Log.e("NewsfeedDetailsActivity", "ERROR: Comments Adapter == NULL during Append!");
        }
    }

    @Override
    public void showActionError(int post_id, String error) {
        // The error string is handled as a flag option for the post: the clear-flag text unflags
        // it, and anything else flags it with that string.
        if (error.equalsIgnoreCase(getApplicationContext().getString(R.string.clear_flag_option))) {
            getPresenter().unflagPost();
        } else {
            getPresenter().flagPost(error);
        }
    }

    @Override
    public void showPostError(String error) {
        if (getCommentsAdapter() != null) {
            // Rebinds the post row so it redraws from the adapter's data.
            getCommentsAdapter().notifyPostChanged();
        }
    }

    @Override
    public void openOwnerProfile(Owner owner) {
        openMemberDetails(owner.getOwnerId());
    }

    @Override
    public void onAvatarClicked(Commenter owner) {
        openMemberDetails(owner.getCommenterId());
    }

    @Override
    public void showCommentDeleted(int commentId) {
        if (getCommentsAdapter() != null) {
            // The row is removed at once, then a refresh with the spinner showing reloads the
            // list; nothing happens if no adapter is attached.
            getCommentsAdapter().removeComment(commentId);
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void showPostDeleted() {
        // RESULT_FIRST_USER lets the caller tell a deletion apart from RESULT_OK.
        setResult(RESULT_FIRST_USER, new Intent());
        finish();
    }

    @Override
    public void setLiked(boolean liked) {
        // Routes the post's like toggle to the presenter.
        if (liked) {
            getPresenter().likePost();
        } else {
            getPresenter().unlikePost();
        }
    }

    //*********************************************** Establish actions **************************************************

    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Send stays disabled while the request runs, so repeated taps cannot post the same
            // text twice. hideLoading turns it back on while the input holds text.
            swipeRefreshLayout.setRefreshing(true);
            // The text is sent untrimmed, because trimming only decides whether Send is enabled.
            String text = commentInput.getText().toString();
            getPresenter().addComment(text);
            hideKeyboard();
            setSendEnabled(false);
        }
    };

    private final TextWatcher commentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming means whitespace-only input disables Send: "  " disables it, while " a "
            // enables it.
            if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim())) {
                sendButton.setEnabled(false);
                sendButton.setAlpha((float) 0.3);
            } else {
                sendButton.setEnabled(true);
                sendButton.setAlpha(1);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    //*********************************************** Obtain methods **************************************************

    protected CommentAdapter createAdapter() {
        // The activity serves as both listeners, and any override must still return a
        // CommentAdapter because getCommentsAdapter casts to it.
        CommentAdapter adapter = new CommentAdapter(new ArrayList<BaseData>(), this, this);
        adapter.setPlaceHolderResource(R.drawable.placeholder);
        return adapter;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Two dp of spacing is converted to pixels for the screen density.
        return new SpacingItemDecoration(DensityUtils.dpToPx(2.0f, this));
    }

    //*********************************************** Helpers **************************************************

    private CommentAdapter getCommentsAdapter() {
        // Returns null before the recycler view exists, which is why callers check the result.
        if (recyclerView != null) {
            return (CommentAdapter) recyclerView.getAdapter();
        }
        return null;
    }


    private void openMemberDetails(String memberID) {
        // Null or empty ids open nothing.
        if (!TextUtils.isEmpty(memberID)) {
            Intent intent = new Intent();
            intent.putExtra("primary_id", memberID);
            intent.setAction(AppKeys.getAction(this, "MEMBER_DETAILS"));

            startActivity(intent);
        }

    }
    //*********************************************** Presenter **************************************************

    @Override
    protected P createPresenter() {
        this.primaryId = getIntent().getStringExtra("primary_id");
        // Any of the three params is null when its extra is missing.
        NewsfeedParams primNewsfeedParams = (NewsfeedParams) getIntent().getParcelableExtra("primary_params");
        NewsfeedParams secondaryParams = (NewsfeedParams) getIntent().getParcelableExtra("secondary_params");
        NewsfeedParams tertiaryParams = (NewsfeedParams) getIntent().getParcelableExtra("tertiary_params");
        P presenter = (P) new PostDetailPresenter<V>(this.primaryId, primNewsfeedParams, secondaryParams, tertiaryParams);
        return presenter;
    }

    //*********************************************** Lifecycle **************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup must run before initViews so the layout's views can be found.
        super.onCreate(savedInstanceState);
        initViews();
        setupRecyclerView();
    }

    //*********************************************** Utils **************************************************

    protected void addCommentTextWatcher(TextWatcher watcher) {
        commentInput.addTextChangedListener(watcher);
    }

    protected void setSendClickListener(View.OnClickListener listener) {
        this.sendButton.setOnClickListener(listener);
    }

    private void showKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up for whichever view has focus.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    /**
     * Keeps the enabled state and alpha paired: 1 when enabled, 0.3 when disabled.
     */
    private void setSendEnabled(boolean enable) {
        sendButton.setEnabled(enable);
        sendButton.setAlpha(enable ? 1 : 0.3f);
    }

}

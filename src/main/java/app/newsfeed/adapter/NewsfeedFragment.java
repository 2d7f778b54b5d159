/*
 * Shows a paged list of posts and sends each user action on a post either to the presenter or to
 * another screen. The presenter calls back through the view methods to fill, append, update,
 * remove or restore items in the adapter. The per-user permissions from the last full load are
 * kept in two fields. These fields drive the new-post menu item and the extras sent to the post
 * details screen. Screens opened for a result report back in onActivityResult, which reloads
 * either the whole feed or a single post, and share outcomes arrive through the Facebook share
 * listener and are shown as dialogs.
 */
package app.newsfeed.adapter;

import com.olo.pritavel.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.DialogHelper;
import app.referral.AppKeys;
import app.res.ColorIds;
import app.social.facebook.FacebookHelper;
import app.util3.DensityUtils;
import app.util3.VideoUrlHelper;
import sdk.core.CoreSdk;

import com.solvarix.newsfeed.core.api.NewsfeedParams;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Owner;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.uikit.widget.SpacingItemDecoration;
import com.solvarix.uikit.widget.list.BaseListAdapter2;
import com.solvarix.uikit.widget.list.EndlessListFragment;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can narrow the adapter, view and presenter types. createAdapter and createPresenter
 * build the base types, so a narrower type needs those overridden too.
 */
public class NewsfeedFragment<A extends PostAdapter, V extends NewsfeedView, P extends NewsfeedPresenter<V>> extends EndlessListFragment<A, V, P> implements NewsfeedView, FacebookHelper.ShareListener, PostActionListener {

    /**
     * Permissions from the most recent showNewsfeed call; both stay false until the first full
     * load arrives.
     */
    private boolean allowPost;
    private boolean allowComment;

    /**
     * Returns the list's adapter cast to PostAdapter, or null when there is no list view. Callers
     * check for null, so presenter callbacks that arrive without a list do nothing.
     */
    private PostAdapter currentAdapter() {
        return mListView != null ? (PostAdapter) mListView.getAdapter() : null;
    }

    private void configureSoftInput() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Opens post details with request code 1, which onActivityResult handles. The id travels as a
     * string, and the current permissions go along as extras.
     */
    private void openPostDetails(Post post, boolean goComment) {

        Intent intent = new Intent();
        intent.putExtra("primary_id", Integer.toString(post.getId()));
        intent.putExtra("go_comments", goComment);
        intent.putExtra("key_user_allowed_to_comment", allowComment);
        intent.putExtra("key_user_allow_post", allowPost);
        intent.setAction(AppKeys.qualifiedKey(getContext(), "NEWSFEED_DETAILS"));
        startActivityForResult(intent, 1);
    }

    /**
     * The adapter comes from createAdapter, so a subclass changes it by overriding that method.
     */
    private void initializeListAndAdapter() {
        mListView.setAdapter(createAdapter());
        mListView.setHasFixedSize(true);

        mListView.addItemDecoration(createItemDecoration());
    }

    @Override
    public void onShareError(FacebookException error) {
        // isAdded guards getActivity, which returns null once the fragment is detached.
        if (isAdded()) {
            DialogHelper.showMessage(getActivity(), null, getActivity().getString(R.string.share_error_message));
        }
    }

    @Override
    public void onLikeChanged(boolean like, int postId) {
        // If the request fails, the presenter calls revertItemState so the item is redrawn from
        // its data.
        if (like) {
            getPresenter().likePost(postId);
        } else {
            getPresenter().unlikePost(postId);
        }
    }

    protected PostAdapter createAdapter() {
        // Starts with an empty list; items arrive through showNewsfeed and appendNewsfeed.
        PostAdapter adapter = new PostAdapter(new ArrayList<>(), this);
        adapter.setPlaceHolderResource(R.drawable.post_placeholder);
        return adapter;
    }

    @Override
    public void revertItemState(int id) {
        // Redraws the post with this id from the adapter's data; the presenter calls this after a
        // failed like, unlike or flag request.
        if (currentAdapter() != null) {
            currentAdapter().refreshPostById(id);
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Two dp of spacing converted to pixels for the screen density, e.g. 4 px at density 2.0.
        return new SpacingItemDecoration(DensityUtils.dpToPx(2.0F, getContext()));
    }

    @Override
    protected P createPresenter() {
        // Arguments may carry parcelable params for the feed and for the flag options request.
        // Missing ones stay null, and the presenter replaces them with defaults. The cast to P is
        // unchecked, so a subclass with its own presenter type must override this.
        NewsfeedParams primary = null;
        NewsfeedParams secondary = null;

        if (getArguments() != null) {
            primary = getArguments().getParcelable("primary_params");
            secondary = getArguments().getParcelable("secondary_params");
        }

        return (P) new NewsfeedPresenter<>(primary, secondary);
    }

    @Override
    public void onShareCancelled() {
        if (isAdded()) {
            DialogHelper.showMessage(getActivity(), null, getActivity().getString(R.string.share_cancelled_message));
        }
    }

    @Override
    public void showNewsfeed(Post pinned, List<Post> posts, List<Flag> flags, int total, boolean allowPost, boolean allowComment) {
        PostAdapter adapter = currentAdapter();
        this.allowPost = allowPost;
        this.allowComment = allowComment;
        // Owners are clickable when there are no arguments. With arguments the key must be set to
        // true, since an absent key reads as false.
        boolean isOwnerClickable = getArguments() == null || getArguments().getBoolean("public_profile_clickable");

        if (adapter != null) {
            // The fields are assigned first, so the rebuilt menu reads the new allowPost in
            // onPrepareOptionsMenu.
            getActivity().invalidateOptionsMenu();

            setThreshold(total);

            // A full load replaces the list: it is cleared, the adapter settings are reapplied,
            // and only then are the pinned post and page posts set.
            adapter.clear();
            adapter.setFlags(flags);
            adapter.setShowComments(allowComment);
            adapter.setShowLikes(allowPost);
            adapter.setOwnerClickable(isOwnerClickable);
            adapter.setPinnedPost(pinned);
            adapter.addAll(posts);
        }
    }

    @Override
    public void appendNewsfeed(Post pinned, List<Post> posts, int total, boolean allowPost, boolean allowComment) {
        // Only the new posts and the total are used; the pinned post and permission settings keep
        // their values from the last showNewsfeed.
        BaseListAdapter2 adapter = currentAdapter();

        if (adapter != null) {
            setThreshold(total);

            adapter.addAll(posts);
        }
    }

    @Override
    public void onShareSuccess(Sharer.Result results) {
        Log.d("Test","shared");
        if (isAdded()) {
            // Success is reported when the photo share dialog can be shown or the result carries a
            // post id; otherwise the cancelled message appears.
            if (ShareDialog.canShow(SharePhotoContent.class) || results.getPostId() != null) {
                DialogHelper.showMessage(getActivity(), null, getActivity().getString(R.string.share_success_message));
            } else {
                DialogHelper.showMessage(getActivity(), null, getActivity().getString(R.string.share_cancelled_message));
            }
        }
    }

    @Override
    public void showError(String message) {
        if (getView() != null) {
            // The snackbar is anchored to the view with the content id, found inside this
            // fragment's view; nothing is shown once that view is gone.
            DialogHelper.showSnackbar(getView().findViewById(android.R.id.content), message);
        }
    }

    @Override
    public void openComments(Post post) {
        // Same details screen as openPost, with go_comments set to true.
        openPostDetails(post, true);
    }

    @Override
    public void openUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Checking for a handler first avoids starting an implicit intent that no app can take,
        // which would throw; instead a snackbar explains it.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            if (getView() != null) {
                DialogHelper.showSnackbar(getView().findViewById(android.R.id.content), getResources().getString(R.string.no_app_to_open_link));
            }
        }
    }

    @Override
    public void updatePost(Post post) {
        if (currentAdapter() != null) {
            // Replaces the matching item with the refetched post that the presenter delivers after
            // loadPost.
            currentAdapter().updatePost(post);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_newsfeed;
    }

    @Override
    public int getScreenName() {
        return R.string.newsfeed_screen_name;
    }

    @Override
    public void handleLinkOpen(Uri uri) {
        // The helper returns false when it cannot show a share dialog for this link, which leads
        // to an explanatory dialog.
        boolean canHandle = FacebookHelper.showShareDialogForFragment(this, uri);
        if (!canHandle) {
            DialogHelper.showMessageRes(getActivity(), R.string.share_unavailable_title, R.string.share_unavailable_message);
        }
    }

    @Override
    public void openOwnerProfile(Owner owner) {
        Intent intent = new Intent();
        // Member details takes the owner id under the same primary_id key that post details uses.
        intent.putExtra("primary_id", owner.getOwnerId());
        intent.setAction(AppKeys.qualifiedKey(getContext(), "MEMBER_DETAILS"));

        startActivity(intent);
    }

    @Override
    public void removePost(Post post) {
        if (currentAdapter() != null) {
            // Removes by id, so only the post's id has to match an item in the list.
            currentAdapter().removePostById(post.getId());
        }
    }

    // Request code 1 comes from post details, 528 from creating a new post
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // RESULT_FIRST_USER asks for a full reload. RESULT_OK with "key_post_id" reloads
                // only that post. Other results and request codes do nothing.
                if (resultCode == Activity.RESULT_FIRST_USER) {
                    startRefresh();
                } else if (resultCode == Activity.RESULT_OK && data.hasExtra("key_post_id")) {
                    // Example: RESULT_OK with key_post_id 42 calls loadPost(42), and the response
                    // reaches updatePost, which replaces that one item.
                    P presenter = getPresenter();
                    presenter.loadPost(data.getIntExtra("key_post_id", 0));
                }
                break;
            // 528 is the request code used by onOptionsItemSelected; only RESULT_OK reloads the
            // feed.
            case 528:
                if (resultCode == Activity.RESULT_OK) {
                    startRefresh();
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(ColorIds.newsfeedMenu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);

        // Keeps the soft keyboard hidden when this screen's window gains focus.
        configureSoftInput();
        // Without this call, the options menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);

        initializeListAndAdapter();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new_post) {
            // The new-post screen gets this feed's primary_id argument only when that value is
            // non-empty.
            String primary = null;

            if (getArguments() != null) {
                primary = getArguments().getString("primary_id");
            }

            Intent intent = new Intent();
            if(!TextUtils.isEmpty(primary)) {
                intent.putExtra("primary_id", primary);
            }
            intent.setAction(AppKeys.qualifiedKey(CoreSdk.getInstance().getContext(), "NEWSFEED_POST"));
            // Request code 528 lets onActivityResult refresh the feed after a successful post.
            startActivityForResult(intent, 528);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem newPost = menu.findItem(R.id.action_new_post);

        if (newPost != null) {
            // Stays hidden until a full load reports that the user may post, since allowPost
            // starts false.
            newPost.setVisible(allowPost);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onFlagSelected(int postId, String flag) {

        // The chosen option's text decides the request. Text equal to the localized unflag option,
        // ignoring case, removes the flag; any other text is sent as the flag reason.
        if (flag.equalsIgnoreCase(getContext().getString(R.string.unflag_option))) {
            getPresenter().unflagPost(postId);
        } else {
            getPresenter().flagPost(postId, flag);
        }

    }

    @Override
    public void openLinkPreview(Post post) {
        // Posts without preview data do nothing.
        if (post.getLinkPreview() == null) return;

        String url = post.getLinkPreview().getUrl();

        // A link with a YouTube video id opens the video screen. Any other link opens the web
        // view, and a link containing spotify is first passed through toSpotifyEmbedUrl.
        String youTubeId = VideoUrlHelper.extractYouTubeId(url);
        Intent intent;
        if (!TextUtils.isEmpty(youTubeId)) {
            intent = new Intent(AppKeys.qualifiedKey(getContext(), "YOUTUBE"));
            intent.putExtra("video_id", youTubeId);
        } else {
            if (url.contains("spotify")) {
                url = VideoUrlHelper.toSpotifyEmbedUrl(url);
            }

            intent = new Intent(AppKeys.qualifiedKey(getContext(), "WEBVIEW"));
            intent.putExtra("extra.url", url);
            intent.putExtra("extra.title", post.getLinkPreview().getTitle());
        }

        startActivity(intent);
    }

    @Override
    public void openPost(Post post) {
        openPostDetails(post, false);
    }

    @Override
    public void confirmDeletePost(final int postId) {
        // One listener serves both buttons: only the positive button deletes, and either way the
        // dialog is dismissed.
        DialogInterface.OnClickListener onConfirm = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == DialogInterface.BUTTON_POSITIVE)
                    getPresenter().deletePost(postId);

                dialog.dismiss();
            }
        };

        // Texts are read through the SDK's context rather than the fragment's.
        String title = CoreSdk.getInstance().getContext().getString(R.string.delete_post_title);
        String message = CoreSdk.getInstance().getContext().getString(R.string.delete_post_message);
        String no = CoreSdk.getInstance().getContext().getString(R.string.dialog_no);
        String yes = CoreSdk.getInstance().getContext().getString(R.string.dialog_yes);

        DialogHelper.showYesNoDialog(getActivity(), title, message, yes, no, onConfirm, onConfirm);
    }
}

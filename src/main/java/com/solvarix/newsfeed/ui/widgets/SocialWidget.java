package com.solvarix.newsfeed.ui.widgets;

import com.olo.pritavel.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.solvarix.newsfeed.core.model.Comment;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Post;

import java.util.ArrayList;
import java.util.List;


/**
 * <p>
 *   A set of preset social buttons typically used under posts and comments.
 *   Includes buttons for likes, flags and comments.
 * </p>
 */
public class SocialWidget extends RelativeLayout
{
    /**
     * Shared by every instance. -1 means "not loaded yet", and initViews replaces it with the
     * color resource. Opaque white is also -1 as an int, so white set here counts as unset.
     */
    private static int selectedColor = -1;
    private static int defaultColor = -1;
    /**
     * These drawables and the label strings below are loaded once, on the first initViews, and
     * then reused by every widget in the process.
     */
    public static Drawable likeDrawable;
    public static Drawable likedDrawable;
    public static Drawable flagDrawable;
    public static Drawable flaggedDrawable;
    private final WidgetStyle style;
    public TextView commentCountView;
    public TextView likeCountView;
    public TextView flagLabelView;
    public TextView commentButton;
    public TextView likeButton;
    public TextView flagButton;
    public int commentCount;
    public int likeCount;
    public boolean liked;
    public String flag;
    public ArrayList<String> flags;
    private boolean flagVisible;
    List<Flag> flagOptions;

    public static String commentSingular;
    public static String commentPlural;
    public static String likeSingular;
    public static String likePlural;

    /**
     * Interface definition for a callback to be invoked when one of the flag
     * types is selected
     */
    public interface FlagSelectListener
    {
        /**
         * Called when a flag is chosen
         * @param flag The flag identifier
         */
        void onFlagSelected(String flag);
    }

    public SocialWidget(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SocialWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Runs before initViews, which reads the layout id from the style.
        style = new WidgetStyle(context, attrs);
        initViews();
    }

    /**
     * Accessor for our UI widget style
     */
    public class WidgetStyle
    {
        private int layoutId;

        /**
         * Reads the layout and selected color from the XML attributes. The layout falls back to
         * social_widget when the attribute is absent.
         */
        public WidgetStyle(Context context, AttributeSet attrs)
        {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.SocialWidget,
                    0, 0);

            try
            {
                layoutId = typedArray.getResourceId(
                        R.styleable.SocialWidget_layout, R.layout.social_widget);

                // This writes the static color, so each new widget changes the selected color for
                // all existing widgets too. With no attribute, the default Color.WHITE equals -1,
                // so initViews then loads selected_color.
                selectedColor = typedArray.getColor(
                        R.styleable.SocialWidget_selectedColor,
                        Color.WHITE
                );
            } finally
            {
                // The TypedArray must be recycled even if a read throws, hence the finally block.
                typedArray.recycle();
            }
        }

        public int getLayoutId()
        {
            return layoutId;
        }
    }

    /**
     * Helper method used to return the flag label based on the flag key
     *
     * @param flagKey the string id of a flag
     * @param keys    the array of possible flags
     * @return a string representing the label of the flag, or an empty string if not found
     */
    public static String keyToLabel(String flagKey, List<Flag> keys)
    {
        // A null or empty list, or a key with no match, gives "". isFlagSet treats "" as no flag.
        if ((keys != null) && !keys.isEmpty())
        {
            for (int i = 0; i < keys.size(); i++)
            {
                Flag flag = keys.get(i);
                // The first flag whose key matches wins.
                if (flag.getKey().equals(flagKey))
                {
                    return flag.getLabel();
                }

            }
        }

        return "";
    }

    /**
     * Requires a non-null label and a non-null list. Returns null when no label matches. Matching
     * ignores case.
     */
    final String labelToKey(String flagLabel, List<Flag> flags)
    {
        String key = getContext().getString(R.string.remove_flag);

        // The "remove flag" label is returned as is; otherwise the last matching key is used
        if (!flagLabel.equalsIgnoreCase(key))
        {
            // If several flags share a label, the later one overwrites the key, so the last match
            // wins.
            key = null;
            for (int i = 0; i < flags.size(); i++)
            {
                if (flags.get(i).getLabel().equalsIgnoreCase(flagLabel))
                {
                    key = flags.get(i).getKey();
                }
            }
        }

        return key;
    }

    /**
     * Helper method used to return an array of labels from an array of flags;
     *
     * @param flags the array of possible flags
     * @return an array of labels representing each flag
     */
    public static ArrayList<String> getFlagLabels(List<Flag> flags)
    {
        // Never returns null. A null or empty input gives an empty list, in the same order as the
        // flags.
        ArrayList<String> flagLabels = new ArrayList<>();

        if ((flags != null) && !flags.isEmpty())
        {
            for (int i = 0; i < flags.size(); i++)
            {
                flagLabels.add(flags.get(i).getLabel());
            }
        }

        return flagLabels;
    }

    private void initViews()
    {
        Context context = this.getContext();

        // Inflate our view
        inflate(context, style.getLayoutId(), this);

        commentCountView = (TextView) findViewById(R.id.comment_count);
        likeCountView = (TextView) findViewById(R.id.like_count);
        flagLabelView = (TextView) findViewById(R.id.flag_label);

        commentButton = (TextView) findViewById(R.id.comment_button);
        likeButton = (TextView) findViewById(R.id.like_button);
        flagButton = (TextView) findViewById(R.id.flag_button);

        // All four strings are reloaded together if any one is missing.
        if ((commentSingular == null) || (commentPlural == null) || (likeSingular == null) || (likePlural == null))
        {
            commentSingular = context.getString(R.string.comment);
            commentPlural = context.getString(R.string.comments);
            likeSingular = context.getString(R.string.like);
            likePlural = context.getString(R.string.likes);
        }

        if(defaultColor == -1)
        {
            defaultColor = ContextCompat.getColor(context, R.color.default_color);
        }

        if (selectedColor == -1)
        {
            selectedColor = ContextCompat.getColor(context, R.color.selected_color);
        }

        if (likeDrawable == null)
        {
            likeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_like);
        }

        if (likedDrawable == null)
        {
            likedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_liked);
        }

        if (flagDrawable == null)
        {
            flagDrawable = ContextCompat.getDrawable(context, R.drawable.ic_flag);
        }

        if (flaggedDrawable == null)
        {
            flaggedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_flagged);
        }
    }

    /**
     * Empty, null, "flag unknown" and the "remove flag" label all count as not flagged. Both
     * comparisons ignore case.
     */
    final boolean isFlagSet(String flagLabel)
    {
        // Check if this post has a flag
        if(TextUtils.isEmpty(flagLabel))
        {
            return false;
        }

        String flagUnknown = getContext().getString(R.string.flag_unknown);
        String flagNone = getContext().getString(R.string.remove_flag);

        return (!flagLabel.equalsIgnoreCase(flagUnknown) && !flagLabel.equalsIgnoreCase(flagNone));
    }

    private void setLeftDrawable(TextView container, Drawable leftDrawable)
    {
        container.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        // The padding is in pixels, not dp.
        container.setCompoundDrawablePadding(5);
    }

    /**
     * Call this after setLeftDrawable, because it tints whatever left drawable is already set. The
     * comment button relies on a drawable from the layout.
     */
    private void tintLeftDrawable(TextView container, int color)
    {
        Drawable[] drawables = container.getCompoundDrawables();

        // get the left drawable
        Drawable dLeft = drawables[0];

        if (dLeft != null)
        {
            // mutate() gives this drawable its own state, so the tint is not written into the
            // constant state shared with other drawables from the same resource.
            dLeft = dLeft.mutate();

            // set tint to the left drawable
            DrawableCompat.setTint(dLeft, color);

            // set the left drawable with a tint
            setLeftDrawable(container, dLeft);
        } else
        {
            Log.e("SocialWidget", "setLeftDrawableTint: No Left Drawable Found!!");
        }
    }

    private void updateCommentsView(int commentCount, boolean showCommentButton)
    {
        // Zero or negative counts hide the view. For example, 1 shows "1 comment" and 3 shows "3
        // comments".
        if (commentCount > 0)
        {
            commentCountView.setText(commentCount + " " + (commentCount > 1 ? commentPlural : commentSingular));
            commentCountView.setVisibility(VISIBLE);
        } else
        {
            commentCountView.setVisibility(GONE);
        }

        if(showCommentButton)
        {
            commentButton.setVisibility(VISIBLE);
        }
        else
        {
            commentButton.setVisibility(GONE);
        }

        commentButton.setTextColor(defaultColor);
        tintLeftDrawable(commentButton, defaultColor);
    }

    private void updateFlagView(String flag, boolean isFlagClicked)
    {
        // `flags` is the label list here. With no flag options, the label and button stay hidden
        // whatever flagVisible says.
        if ((flags != null) && !flags.isEmpty())
        {
            // Check if this post has a flag
            if (isFlagSet(flag))
            {
                flagLabelView.setText(flag);
                flagButton.setText(R.string.remove_flag);
                flagButton.setTextColor(selectedColor);
                setLeftDrawable(flagButton, flaggedDrawable);
                tintLeftDrawable(flagButton, selectedColor);
            } else
            {
                flagLabelView.setText("");
                flagButton.setText(R.string.flag);
                flagButton.setTextColor(defaultColor);
                setLeftDrawable(flagButton, flagDrawable);
                tintLeftDrawable(flagButton, defaultColor);
            }

            // After a click the button stays disabled and faded until the next bind re-enables it.
            if (isFlagClicked)
            {
                flagButton.setEnabled(false);
                flagButton.setAlpha(0.3f);
            } else
            {
                flagButton.setEnabled(true);
                flagButton.setAlpha(1.0f);
            }

            if(flagVisible)
            {
                flagLabelView.setVisibility(VISIBLE);
                flagButton.setVisibility(VISIBLE);
            }
            else
            {
                flagLabelView.setVisibility(GONE);
                flagButton.setVisibility(GONE);
            }
        } else
        {
            flagLabelView.setVisibility(GONE);
            flagButton.setVisibility(GONE);
        }
    }

    private void updateLikesView(int likeCount, boolean liked, boolean isLikeClicked)
    {
        // Check if this post has any likes
        if (likeCount > 0)
        {
            likeCountView.setText(likeCount + " " + (likeCount > 1 ? likePlural : likeSingular));
            likeCountView.setVisibility(VISIBLE);
        } else
        {
            likeCountView.setVisibility(GONE);
        }

        // Check if this post was liked by the current user
        if (liked)
        {
            likeButton.setText(R.string.liked);
            likeButton.setTextColor(selectedColor);
            setLeftDrawable(likeButton, likedDrawable);
            tintLeftDrawable(likeButton, selectedColor);
        } else
        {
            likeButton.setText(R.string.like);
            likeButton.setTextColor(defaultColor);
            setLeftDrawable(likeButton, likeDrawable);
            tintLeftDrawable(likeButton, defaultColor);
        }

        if (isLikeClicked)
        {
            likeButton.setEnabled(false);
            likeButton.setAlpha(0.3f);
        } else
        {
            likeButton.setEnabled(true);
            likeButton.setAlpha(1.0f);
        }
    }

    /**
     * Every bind passes false for the click states, so both buttons are re-enabled.
     */
    private void refreshViews(boolean showCommentButton, boolean flagVisible)
    {
        this.flagVisible = flagVisible;

        updateCommentsView(commentCount, showCommentButton);
        updateLikesView(likeCount, liked, false);
        updateFlagView(flag, false);
    }

    /**
     * Set the color to display text views when unselected/default
     */
    public static void setDefaultColor(int color)
    {
        // Setting this before the first widget is built overrides the default_color resource,
        // unless the value is -1.
        defaultColor = color;
    }

    /**
     * Set the color to display text views when selected
     */
    public static void setSelectedColor(int color)
    {
        selectedColor = color;
    }

    /**
     * Bind a comment to this view
     * @param comment The comment containing comment data
     * @param flags The possible flags to apply to this comment
     */
    public void bindComment(
            Comment comment,
            List<Flag>flags, boolean flagVisible)
    {
        // -1 keeps the comment count hidden, and refreshViews also hides the comment button for
        // comments.
        this.commentCount = -1;
        this.likeCount = comment.getLikes();
        this.liked = comment.isLiked();

        // get the flag key string, translate it to the flag
        // text to display
        String flagKey = comment.getFlagged();
        this.flag = keyToLabel(flagKey, flags);

        // Keeps the labels for the dialog and the raw Flag list for mapping a label back to its
        // key.
        this.flags = getFlagLabels(flags);

        // Save the set flags array for future reference
        this.flagOptions = flags;

        // Update the views
        refreshViews(false, flagVisible);
    }

    /**
     * Bind a post to this view
     * @param post The post containing Post Data
     * @param flagOptions The possible flags to apply to this post
     */
    public void bindPost(
            Post post,
            List<Flag> flagOptions,
            boolean showCommentButton,
            boolean flagVisible)
    {
        this.commentCount = post.getCommentCount();
        this.likeCount = post.getLikeCount();
        this.liked = post.isLiked();

        // get the flag key string, translate it to the flag
        // text to display
        String flagKey = post.getFlagged();
        this.flag = keyToLabel(flagKey, flagOptions);

        this.flags = getFlagLabels(flagOptions);

        // Save the set flags array for future reference
        this.flagOptions = flagOptions;

        // Update the views
        refreshViews(showCommentButton, flagVisible);
    }

    /**
     * Display the selected flag when it's confirmed
     * @param flag The confirmed flag
     */
    public void displayFlag(String flag)
    {
        // Passing the "remove flag" label shows the unflagged state, because isFlagSet rejects it.
        updateFlagView(flag, true);
    }

    /**
     * Return the currently set flag
     */
    public String getFlag()
    {
        return this.flag;
    }

    /**
     * Return the the selectable set of flags
     */
    public ArrayList<String> getFlags()
    {
        return this.flags;
    }

    /**
     * Toggle the display between liked and unliked.
     */
    public boolean toggleLike()
    {
        // Works on local copies, so likeCount and liked are never changed here. Each call toggles
        // from the last bound state, for example 4 liked → 3 unliked, and returns false.
        int likeCount = this.likeCount;
        boolean liked = this.liked;

        likeCount += liked ? -1 : +1;
        liked = !liked;

        updateLikesView(likeCount, liked, true);

        // Returns the new liked state, the inverse of the bound one.
        return !this.liked;
    }

    /**
     * Set an onClickListener for the comment button.
     * @param clickListener The listener that will be called when the comment button is clicked.
     */
    public void setOnCommentClickListener(OnClickListener clickListener)
    {
        commentButton.setOnClickListener(clickListener);
    }

    /**
     * Set an onClickListener for the flag button.
     * @param selectListener The listener that will be called when a flag is selected.
     */
    public void setOnFlagClickListener(final FlagSelectListener selectListener)
    {
        // Each call replaces the previous flag click listener on the button.
        flagButton.setOnClickListener(new FlagClickListener(this, selectListener));
    }

    /**
     * Set an onClickListener for the like button.
     * @param clickListener The listener that will be called when the like button is clicked.
     */
    public void setOnLikeClickListener(OnClickListener clickListener)
    {
        likeButton.setOnClickListener(clickListener);
    }
}

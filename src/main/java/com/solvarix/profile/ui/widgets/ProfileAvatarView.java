/*
 * A profile header that shows an avatar, name, email, optional phone number and a barcode, all
 * filled from a Profile by initialize. AvatarFieldViewAttribute governs both the edit button and
 * the barcode. Its flags come from XML and can be changed by setIsInEditMode and
 * setBarcodeVisibility. Those setters only store the flag, so a change takes effect on the next
 * initialize. Barcodes are drawn asynchronously and shown once a bitmap arrives, from either the
 * card id or the member id depending on a boolean resource.
 */
package com.solvarix.profile.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvarix.profile.core.model.Profile;

import app.ids4.DimenIds;
import com.google.zxing.BarcodeFormat;
import com.olo.pritavel.R;
import app.util3.BarcodeGenerator;
import app.util3.ImageLoader;
import app.util3.StringUtils;

public class ProfileAvatarView extends RelativeLayout {

    /**
     * Format passed by name for the member id barcode; the card id barcode uses UPC_A instead.
     */
    private static final String BARCODE_FORMAT = "CODE_39";
    private static final String TAG = "AvatarView";
    protected Uri mAvatarUri;
    protected ImageView mAvatarImageView;
    protected TextView mNameTextView;
    protected TextView mEmailTextView;
    protected TextView mContactNumberTextView;
    protected ImageView mBarcodeImageView;
    protected ImageView mCircularEditButton;
    private final AvatarFieldViewAttribute mAvatarFieldViewAttribute;

    /**
     * Inflates the layout into this view before looking up the children, so every child field is
     * bound once per instance.
     */
    public ProfileAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.profile_avatar_view, this);
        mAvatarImageView = findViewById(R.id.avatar_image);
        mNameTextView = findViewById(R.id.avatar_name_text);
        mEmailTextView = findViewById(R.id.avatar_email_text);
        mContactNumberTextView = findViewById(R.id.avatar_contact_number_text);
        mBarcodeImageView = findViewById(R.id.avatar_barcode_image);
        mCircularEditButton = findViewById(R.id.avatar_edit_button);
        mAvatarFieldViewAttribute = new AvatarFieldViewAttribute(context, attrs);
    }

    /**
     * Encodes the card id as UPC_A, using profileBarcodeWidth for the width and profileBarcodeHeight for the
     * height. The barcode view is shown only when a non-null bitmap arrives. Otherwise it keeps
     * its previous visibility.
     */
    protected void generateCardIdBarcode(final String barcode) {
        int barcodeWidth = (int) getResources().getDimension(DimenIds.profileBarcodeWidth);
        int barcodeHeight = (int) getResources().getDimension(DimenIds.profileBarcodeHeight);
        BarcodeGenerator.generateAsyncDefaultColor(barcode, BarcodeFormat.UPC_A, barcodeWidth, barcodeHeight,
            new BarcodeGenerator.BarcodeCallback() {
                @Override
                public void onBarcodeGenerated(Bitmap barcodeBitmap) {
                    if (barcodeBitmap != null) {
                        mBarcodeImageView.setImageBitmap(barcodeBitmap);
                        mBarcodeImageView.setVisibility(VISIBLE);
                    }
                }
            });
    }

    /**
     * Encodes the member id in the format named by BARCODE_FORMAT, at the same profile barcode
     * dimensions as the card id path. As there, a null bitmap leaves the barcode view as it was.
     */
    protected void generateMemberIdBarcode(final String memberId) {
        BarcodeGenerator.generateAsyncByNameDefaultColor(memberId, BARCODE_FORMAT,
            (int) getResources().getDimension(DimenIds.profileBarcodeWidth),
            (int) getResources().getDimension(DimenIds.profileBarcodeHeight),
            new BarcodeGenerator.BarcodeCallback() {
                final String cardNumber = StringUtils.groupIntoChunks(memberId);

                @Override
                public void onBarcodeGenerated(Bitmap barcodeBitmap) {
                    if (barcodeBitmap != null) {
                        mBarcodeImageView.setImageBitmap(barcodeBitmap);
                        mBarcodeImageView.setVisibility(VISIBLE);
                    }
                }
            });
    }

    public Uri getAvatarUri() {
        return mAvatarUri;
    }

    /**
     * Fills every field from the profile. It uses attribute keys read from string resources, plus
     * the fixed keys avatar_url, card_id and member_id. The name is the first and last name joined
     * by one space. The avatar loads circle-cropped, with a placeholder until the image arrives.
     */
    public void initialize(Profile profile, OnClickListener editButtonClickListener) {
        String name = profile.getAsString(getContext().getString(R.string.first_name_attribute)) + " " + profile.getAsString(getContext().getString(R.string.last_name_attribute));
        boolean shouldUseCardId = getContext().getResources().getBoolean(R.bool.use_card_id_barcode);

        ImageLoader.createBuilder(getContext())
            .load(profile.getAsString("avatar_url"))
            .placeholder(R.drawable.avatar_placeholder)
            .circleCrop()
            .into(mAvatarImageView);
        mAvatarImageView.setContentDescription(getContext().getString(R.string.avatar_content_description));

        mNameTextView.setText(name);
        mEmailTextView.setText(profile.getAsString(getContext().getString(R.string.email_attribute)));

        // The phone number is written only when its view is already visible, and its visibility is
        // not changed here.
        if (mContactNumberTextView.getVisibility() == VISIBLE)
            mContactNumberTextView.setText(profile.getAsString(getContext().getString(R.string.mobile_attribute)));

        if (mAvatarImageView != null) {
            // In edit mode both the avatar and the circular button open the editor. Otherwise the
            // avatar's click listener is removed and the button is hidden.
            if (mAvatarFieldViewAttribute.isInEditMode()) {
                mAvatarImageView.setOnClickListener(editButtonClickListener);
                mCircularEditButton.setOnClickListener(editButtonClickListener);
                mCircularEditButton.setVisibility(VISIBLE);
            } else {
                mAvatarImageView.setOnClickListener(null);
                mCircularEditButton.setVisibility(GONE);
            }
        } else {
            mCircularEditButton.setVisibility(GONE);
        }

        // With the barcode flag on, the view keeps its current visibility until the async callback
        // shows it. With the flag off, it is hidden at once.
        if (mAvatarFieldViewAttribute.isShowBarcode()) {
            if (shouldUseCardId) {
                generateCardIdBarcode(profile.getAsString("card_id"));
            } else {
                generateMemberIdBarcode(profile.getAsString("member_id"));
            }
            mBarcodeImageView.setContentDescription(getContext().getString(R.string.barcode_description));
        } else {
            mBarcodeImageView.setVisibility(GONE);
        }
    }

    /**
     * Stores the URI and loads it into the avatar without the circle crop or the placeholder used
     * by initialize. A null URI only clears the stored value, and the image already shown stays.
     */
    public void setAvatarUri(Uri avatarUri) {
        mAvatarUri = avatarUri;
        if (avatarUri != null) {
            ImageLoader.createBuilder(getContext())
                .load(avatarUri)
                .into(mAvatarImageView);
        } else {
            Log.d(TAG, "Avatar URI was reset.");
        }
    }

    /**
     * Stores the flag only; the barcode view changes on the next initialize.
     */
    public void setBarcodeVisibility(boolean visible) {
        mAvatarFieldViewAttribute.setShowBarcode(visible);
    }

    /**
     * Stores the flag only; the click listeners and the edit button update on the next initialize.
     */
    public void setIsInEditMode(boolean isEditable) {
        mAvatarFieldViewAttribute.setInEditMode(isEditable);
    }

    /**
     * Adds the showBarcode flag to the shared field attributes. It defaults to true when the XML
     * attribute is missing, and the TypedArray is recycled even if reading fails.
     */
    protected class AvatarFieldViewAttribute extends ProfileFieldAttributes {

        private boolean mShowBarcode;

        public AvatarFieldViewAttribute(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray styledAttributes = ProfileAvatarView.this.getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.ProfileAvatarView, 0, 0);

            try {
                mShowBarcode = styledAttributes.getBoolean(R.styleable.ProfileAvatarView_showBarcode, true);
            } finally {
                styledAttributes.recycle();
            }
        }

        public boolean isShowBarcode() {
            return mShowBarcode;
        }

        public void setShowBarcode(boolean showBarcode) {
            mShowBarcode = showBarcode;
        }
    }
}

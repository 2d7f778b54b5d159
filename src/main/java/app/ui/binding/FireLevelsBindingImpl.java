/*
 * Connects the fire levels layout to a SauceTheme view model in both directions: executeBindings
 * copies six strings from the model into six text views, and six InverseBindingListeners copy
 * edited text back through matching setters. All bind state is one dirtyFlags bitmask guarded by
 * synchronized(this): bit 0x1 means the model changed and bit 0x2 means a full invalidation.
 * setViewModel and onViewModelChanged set 0x1, invalidateAll sets 0x2, and requestRebind lets the
 * runtime call executeBindings later, which consumes the flags. Text watchers are attached only on
 * a pass that sees 0x2, which the constructor ensures for the first bind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.olo.pritavel.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.rewards.ui.SauceTheme;

public class FireLevelsBindingImpl extends FireLevelsBinding {

    /**
     * No included layouts, so mapBindings binds nothing beyond this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array: slots 7 to 33 hold views found only by id,
     * while slots 0 to 6 (the root and the six bound text views) are found through their binding
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_guide, 7);
        sViewsWithIds.put(R.id.right_guide, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.divider2, 10);
        sViewsWithIds.put(R.id.left_circle_guide, 11);
        sViewsWithIds.put(R.id.right_circle_guide, 12);
        sViewsWithIds.put(R.id.icon_view, 13);
        sViewsWithIds.put(R.id.left_flame_icon_guide, 14);
        sViewsWithIds.put(R.id.right_flame_icon_guide, 15);
        sViewsWithIds.put(R.id.top_flame_icon_guide, 16);
        sViewsWithIds.put(R.id.bottom_flame_icon_guide, 17);
        sViewsWithIds.put(R.id.flame_icon, 18);
        sViewsWithIds.put(R.id.left_flame_text_guide, 19);
        sViewsWithIds.put(R.id.right_flame_text_guide, 20);
        sViewsWithIds.put(R.id.bottom_flame_text_guide, 21);
        sViewsWithIds.put(R.id.top_content_text_guide, 22);
        sViewsWithIds.put(R.id.bottom_content_text_guide, 23);
        sViewsWithIds.put(R.id.bottom_flame_array_guide, 24);
        sViewsWithIds.put(R.id.left_flame_array_guide, 25);
        sViewsWithIds.put(R.id.right_flame_array_guide, 26);
        sViewsWithIds.put(R.id.fire_level1, 27);
        sViewsWithIds.put(R.id.fire_level2, 28);
        sViewsWithIds.put(R.id.fire_level3, 29);
        sViewsWithIds.put(R.id.fire_level4, 30);
        sViewsWithIds.put(R.id.fire_level5, 31);
        sViewsWithIds.put(R.id.bottom_level_text_guide, 32);
        sViewsWithIds.put(R.id.you_have_text_view, 33);
    }
    // views
    @NonNull
    private final AppCompatTextView nameTextView;

    /**
     * Each of these listeners runs when its view's text changes, reads the current text and writes
     * it to one view-model property; with no view model set, the edit is dropped. This one sends
     * detailsTextView text to subtitle.
     */
    private androidx.databinding.InverseBindingListener detailsInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String viewModelSubtitle = TextViewBindingAdapter.getTextString(detailsTextView);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // The model is read when the listener fires rather than captured when it is built, so
            // a listener attached once follows whatever model setViewModel installs later.
            SauceTheme viewModel = FireLevelsBindingImpl.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setSubtitle(viewModelSubtitle);
            }
        }
    };
    /**
     * Sends bodyTextView text to tagline.
     */
    private androidx.databinding.InverseBindingListener bodyInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String viewModelTagline = TextViewBindingAdapter.getTextString(bodyTextView);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            SauceTheme viewModel = FireLevelsBindingImpl.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setTagline(viewModelTagline);
            }
        }
    };
    /**
     * Sends titleTextView text to footer; title itself is fed from amountTextView.
     */
    private androidx.databinding.InverseBindingListener titleInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String viewModelFooter = TextViewBindingAdapter.getTextString(titleTextView);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            SauceTheme viewModel = FireLevelsBindingImpl.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setFooter(viewModelFooter);
            }
        }
    };
    /**
     * Sends the text of nameTextView, the view held only by this class at slot 6, to description.
     */
    private androidx.databinding.InverseBindingListener nameInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String viewModelDescription = TextViewBindingAdapter.getTextString(nameTextView);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            SauceTheme viewModel = FireLevelsBindingImpl.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setDescription(viewModelDescription);
            }
        }
    };
    /**
     * Sends amountTextView text to title.
     */
    private androidx.databinding.InverseBindingListener amountInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String viewModelTitle = TextViewBindingAdapter.getTextString(amountTextView);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            SauceTheme viewModel = FireLevelsBindingImpl.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setTitle(viewModelTitle);
            }
        }
    };
    /**
     * Sends subtitleTextView text to caption; subtitle itself is fed from detailsTextView.
     */
    private androidx.databinding.InverseBindingListener subtitleInverseListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String viewModelCaption = TextViewBindingAdapter.getTextString(subtitleTextView);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            SauceTheme viewModel = FireLevelsBindingImpl.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.setCaption(viewModelCaption);
            }
        }
    };

    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
     * any bind runs.
     */
    private long dirtyFlags = -1L;
    public FireLevelsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and fills a 34-slot array: the 7 tagged views plus the
        // 27 ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private FireLevelsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, index 0, for the view model; each cast takes
        // the array slot given by sViewsWithIds or the tag index and must line up with the
        // superclass parameter order, for example slot 3 goes to detailsTextView and slot 2 to
        // bodyTextView.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            );
        // The binding tags are only needed while mapBindings runs, so they are cleared once the
        // views are captured; setRootTag then marks the root so the binding can be found from it.
        this.detailsTextView.setTag(null);
        this.contentLayout.setTag(null);
        this.bodyTextView.setTag(null);
        this.titleTextView.setTag(null);
        // The superclass has no field for slot 6, so this class keeps its own reference to that
        // view.
        this.nameTextView = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.nameTextView.setTag(null);
        this.amountTextView.setTag(null);
        this.subtitleTextView.setTag(null);
        setRootTag(root);
        // Queues the first bind with flag 0x2 so that the text watchers get attached.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: a full invalidation replaces any pending bits,
                // and because 0x2 lies inside the mask 0x3, the texts are rewritten as well.
                this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, 0x1 or 0x2, means executeBindings still has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Local field 0 is the view model registered in setViewModel, and no other slot exists.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((SauceTheme) variable, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(SauceTheme ViewModel, int fieldId) {
        // Only fieldId 0 marks the texts dirty; a notification with any other id returns false and
        // causes no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /** Variable id 2 is the layout's viewModel, the id setViewModel notifies. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 2) {
            setViewModel((SauceTheme) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SauceTheme ViewModel) {
        // Moves slot 0's change registration to the new model, so onFieldChange hears only the
        // current one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 2, the view model, has changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under one lock, so a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SauceTheme viewModel = mViewModel;
        java.lang.String viewModelFooter = null;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelDescription = null;
        java.lang.String viewModelCaption = null;
        java.lang.String viewModelSubtitle = null;
        java.lang.String viewModelTagline = null;

        // Getters run only when a bind is due and a model exists; with a null model every string
        // stays null and the views below are set to null text.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            viewModelFooter = viewModel.getFooter();
            viewModelDescription = viewModel.getDescription();
            viewModelCaption = viewModel.getCaption();
            viewModelTitle = viewModel.getTitle();
            viewModelSubtitle = viewModel.getSubtitle();
            viewModelTagline = viewModel.getTagline();
        }
        // Example: after setViewModel alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // six texts are rewritten while the watchers are left alone.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.detailsTextView, viewModelSubtitle);
            TextViewBindingAdapter.setText(this.bodyTextView, viewModelTagline);
            TextViewBindingAdapter.setText(this.titleTextView, viewModelFooter);
            TextViewBindingAdapter.setText(this.nameTextView, viewModelDescription);
            TextViewBindingAdapter.setText(this.amountTextView, viewModelTitle);
            TextViewBindingAdapter.setText(this.subtitleTextView, viewModelCaption);
        }
        // Only a pass that sees 0x2 attaches watchers, normally the first one after construction,
        // so ordinary model changes do not touch the watchers.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.detailsTextView, null, null, null, detailsInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.bodyTextView, null, null, null, bodyInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.titleTextView, null, null, null, titleInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.nameTextView, null, null, null, nameInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.amountTextView, null, null, null, amountInverseListener);
            TextViewBindingAdapter.setTextWatcher(this.subtitleTextView, null, null, null, subtitleInverseListener);
        }
    }
}

/*
 * Screen that shows a challenge's profile attributes as an editable list and submits them. The
 * presenter is built from the challenge's response-setting JSON and, once the activity exists,
 * hands its attribute list back through showAttributes. On submit, the fragment checks required
 * fields on the adapter and either passes the edited attributes to the presenter or shows a
 * message.
 */
package profile.form;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.response.BaseChallengeResponseFragment;
import app.helpers.DialogHelper;

import com.solvarix.challenges.core.model.ProfileAttribute;
import com.solvarix.challenges.core.model.UpdateProfileAttrResponseSetting;
import com.google.gson.Gson;

import java.util.List;

import resourceids.DialogStringIds;
import resourceids.LayoutIds;
import resourceids.ViewIds;

public class ProfileAttributeFragment<V extends ProfileAttributeView, P extends ProfileAttributePresenter<V>>
        extends BaseChallengeResponseFragment<V, P> implements ProfileAttributeView {
    private RecyclerView recyclerView;

    @Override
    public void submitResponse() {
        // The adapter only exists after showAttributes has run.
        AttributeAdapter adapter = (AttributeAdapter) recyclerView.getAdapter();
        // Blocks submission while any required attribute is empty and shows a message instead.
        if (adapter.allRequiredFilled()) {
            getPresenter().submitAttributes(adapter.getItems());
        } else {
            DialogHelper.showMessage(getActivity(), null, getString(DialogStringIds.required_fields_message));
        }
    }

    @Override
    protected P createPresenter() {
        Gson gson = new Gson();
        // The attribute list comes from this parsed setting, so the form shows whatever the
        // challenge configured.
        UpdateProfileAttrResponseSetting settings = gson.fromJson(getChallenge().getResponseSettingJson(),
                UpdateProfileAttrResponseSetting.class);
        // Unchecked cast: the presenter built here must fit the P this fragment is declared with.
        return (P) new ProfileAttributePresenter<>(getChallengeId(), getResponseId(), settings);
    }

    /**
     * Public factory, so a subclass can supply a different adapter.
     */
    public AttributeAdapter createAdapter(List<ProfileAttribute> attributes) {
        return new AttributeAdapter(attributes);
    }

    @Override
    public void showAttributes(List<ProfileAttribute> attributes) {
        recyclerView.setAdapter(createAdapter(attributes));
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutIds.fragment_profile_attribute;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated in the fragment lifecycle, so recyclerView is already set up
        // when showAttributes is called.
        getPresenter().loadAttributes();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }
}

package com.tormelor.pritavel.rewards;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormelor.pritavel.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.helpers.PreferenceStore;
import testsupport.Servers;
import testsupport.SignIn;

/** What the rewards tests share: the member's points on the server, list rows, fragment look-up, MainActivity. */
final class RewardsTestHelpers {

    private RewardsTestHelpers() {
    }

    /** The seeded member's points on the loyalty server. */
    static int points() {
        return Servers.loyalty().memberByEmail(SignIn.EMAIL).get("points").getAsInt();
    }

    /** The processing status of the offer response with this id on the server. */
    static String processing(int responseId) {
        for (JsonElement e : Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offer_responses")) {
            JsonObject response = e.getAsJsonObject();
            if (response.get("id").getAsInt() == responseId) {
                return response.get("processing_status").getAsString();
            }
        }
        return null;
    }

    /** The row at this position, after laying the list out on a tall screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first fragment of this type under the manager, at any depth. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** MainActivity as the start path leaves it for a returning member, on its Home page. */
    static MainActivity main() {
        // the push token was sent on an earlier start (FcmUtils skips Firebase)
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.putBoolean("sentTokenToServer", true);
        store.save();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}

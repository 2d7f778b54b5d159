package com.tormelor.pritavel.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.helpers.PreferenceStore;
import app.scan.ScanFragment;
import testsupport.Servers;
import testsupport.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Views.laidOut;
import static testsupport.Views.texts;

/** The Scan tab of the main screen: the member's QR code and the offers ready to use, clipped from the list or from an offer's detail. */
@RunWith(RobolectricTestRunner.class)
public class ScanTabTest {

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        SignIn.member();
        // A device whose push token was sent on an earlier start (Firebase itself is not set up here).
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.putBoolean("sentTokenToServer", true);
        store.save();
    }

    /** The main screen, on the Scan tab. */
    private static MainActivity onScanTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.scan_tab);
        return main;
    }

    /** The fragment of that tag anywhere on the screen, or null. */
    private static Fragment find(FragmentManager fm, Class<?> type, String tag) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) && (tag == null || tag.equals(f.getTag())) ? f : find(f.getChildFragmentManager(), type, tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The offer detail pop-up's view, once shown. */
    private static View detail(MainActivity main) {
        Servers.await(() -> find(main.getSupportFragmentManager(), DialogFragment.class, "scanOfferResponseDetailFragment") != null);
        return ((DialogFragment) find(main.getSupportFragmentManager(), DialogFragment.class, "scanOfferResponseDetailFragment")).getView();
    }

    private static String processing(int responseId) {
        for (JsonElement e : Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offer_responses")) {
            if (e.getAsJsonObject().get("id").getAsInt() == responseId) {
                return e.getAsJsonObject().get("processing_status").getAsString();
            }
        }
        return null;
    }

    @Test
    public void theScanTabShowsTheMembersCodeAndClipsAnOffer() {
        MainActivity main = onScanTab();
        View page = find(main.getSupportFragmentManager(), ScanFragment.class, null).getView();
        Servers.await(() -> "#6001001001".contentEquals(((TextView) page.findViewById(R.id.scan_label)).getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.barcode_image_view).getVisibility());
        assertTrue(((ImageView) page.findViewById(R.id.barcode_image_view)).getDrawable() != null);

        Servers.await(() -> texts(laidOut(page)).contains("$2 off any bowl"));
        RecyclerView list = page.findViewById(R.id.content_view);
        RadioButton radio = list.getChildAt(0).findViewById(R.id.radio_button);
        radio.performClick();
        Servers.await(() -> Servers.loyalty().log.stream().anyMatch(l -> l.startsWith("POST") && l.endsWith("offers/responses/9001/clip")));
        // The list reloads from the server and shows the offer clipped.
        Servers.await(() -> {
            View row = laidOut(list).isShown() && list.getChildCount() > 0 ? list.getChildAt(0) : null;
            return row != null && ((RadioButton) row.findViewById(R.id.radio_button)).isChecked();
        });
    }

    @Test
    public void anOffersDetailUsesItAndPutsItBackForAnotherTime() {
        MainActivity main = onScanTab();
        View page = find(main.getSupportFragmentManager(), ScanFragment.class, null).getView();
        Servers.await(() -> texts(laidOut(page)).contains("$2 off any bowl"));
        RecyclerView list = page.findViewById(R.id.content_view);

        // Tapping the offer opens its detail; "use" clips it on the server.
        list.getChildAt(0).performClick();
        View detail = detail(main);
        Servers.await(() -> texts(detail).contains("Save two dollars on any bowl."));
        detail.findViewById(R.id.use_button).performClick();
        Servers.await(() -> "clipped".equals(processing(9001)));

        // Opened again, "use another time" puts the clipped offer back.
        Servers.await(() -> laidOut(list).getChildCount() > 0 && ((RadioButton) list.getChildAt(0).findViewById(R.id.radio_button)).isChecked());
        list.getChildAt(0).performClick();
        detail(main).findViewById(R.id.use_another_time_text_view).performClick();
        Servers.await(() -> "pending".equals(processing(9001)));
    }
}

package p6;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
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

/** P6-7: the Scan tab of the main screen: the member's QR code and the offers ready to use, clipped from the list. */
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

    @Test
    public void theScanTabShowsTheMembersCodeAndClipsAnOffer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.scan_tab);
        ScanFragment scan = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScanFragment) {
                scan = (ScanFragment) f;
            }
        }
        View page = scan.getView();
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
}

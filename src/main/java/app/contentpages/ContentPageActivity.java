/*
 * Hosts one content page: onCreate inflates the layout, sets up the toolbar as an up-enabled
 * action bar titled from the "content_page_title" extra, then puts the page fragment into
 * R.id.content_container. The fragment is looked up by this class's simple name as its tag, so an
 * instance already held by the fragment manager is reused. The launching intent's extras become
 * the fragment's arguments, which is how it receives its id, params and display flags.
 */
package app.contentpages;

import com.olo.pritavel.R;

import android.content.res.AssetManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.solvarix.uikit.application.BaseActivity;

public class ContentPageActivity extends BaseActivity {

    private void setFragment () {
        // Reuse the fragment if it already exists
        ContentPageFragment fragment =
                (ContentPageFragment) getSupportFragmentManager().findFragmentByTag (
                        ContentPageActivity.class.getSimpleName());

        if (fragment == null) {
            // Create the fragment
            fragment = createFragment ();
        }

        FragmentTransaction transaction =
                getSupportFragmentManager ().beginTransaction ();
        if (getIntent () != null) {
            // Every extra of the launching intent is passed on, so keys such as "primary_id" or
            // "content_page_allow_zoom" must be set on the intent that starts this activity.
            fragment.setArguments (getIntent ().getExtras ());
        }
        transaction.replace (
                R.id.content_container,
                fragment, ContentPageActivity.class.getSimpleName ());
        transaction.commit ();
    }

    /**
     * Called only when no fragment with the tag exists; subclasses override it to install a
     * ContentPageFragment subclass.
     */
    protected ContentPageFragment createFragment()
    {
        return new ContentPageFragment ();
    }

    @Override
    public AssetManager getAssets () {
        // Returns the AssetManager of this activity's Resources.
        return getResources ().getAssets ();
    }

    @Override
    public int getScreenName () {
        // Screen name resource id from the "content_screen_name" extra, falling back to
        // R.string.content_page_screen_name when the extra is absent.
        return getIntent ().getIntExtra (
                "content_screen_name",
                R.string.content_page_screen_name);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_content_page);

        Toolbar toolbar = findViewById (R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar (toolbar);
            ActionBar actionBar = getSupportActionBar ();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled (true);
                String title =
                        getIntent ().getStringExtra (
                                "content_page_title");
                // A missing title extra gives an empty title.
                getSupportActionBar ().setTitle (title != null ? title : "");
            }
        }
        // Must come after setContentView, because the transaction names R.id.content_container
        // from that layout.
        setFragment ();
    }
}

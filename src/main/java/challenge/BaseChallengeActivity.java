package challenge;

import android.os.Bundle;
import android.widget.TextView;

import app.challenge.BaseChallengePresenter;
import app.challenge.ChallengeView;
import app.helpers.DialogHelper;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.uikit.architecture.mvp.BaseMvpActivity;
import com.olo.pritavel.R;

/**
 * Page of one challenge: asks the presenter to load it and shows its heading and body, or the
 * presenter's message.
 */
public abstract class BaseChallengeActivity<V extends ChallengeView, P extends BaseChallengePresenter<V>>
        extends BaseMvpActivity<V, P> implements ChallengeView {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_challenge_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().loadData();
    }

    @Override
    public void showMessage(String message) {
        DialogHelper.showMessage(this, "", message);
    }

    @Override
    public void showChallenge(Challenge challenge) {
        ((TextView) findViewById(R.id.challenge_heading)).setText(challenge.getHeading());
        ((TextView) findViewById(R.id.challenge_body)).setText(challenge.getBody());
    }

    @Override
    public void onChallengeLoaded(Challenge challenge) {
    }
}

/*
 * Base class that binds a reward item of type T to a list row view. Its helpers start an activity
 * chosen only by action string and pass the ids to it as string extras.
 */
package app.reward;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public abstract class RewardActionHandler<T> {
    public abstract void bind(T reward, View view, int position);


    protected Intent createIntent(String primary, String key){
        Intent intent = new Intent();
        intent.setAction(key);
        intent.putExtra("primary_id", primary);
        return intent;
    }

    /**
     * The secondary id is added only when positive and the status only when non-null. For example,
     * ids 12 and 0 give primary_id "12" and no secondary_id. An action with no matching activity
     * makes startActivity throw ActivityNotFoundException.
     */
    protected boolean startRewardActivity(Context context, int primaryId, int secondaryId, String status, String action) {
        Intent intent = createIntent(Integer.toString(primaryId), action);
        if (secondaryId > 0) intent.putExtra("secondary_id", Integer.toString(secondaryId));
        if (status != null) intent.putExtra("award_status", status);
        if (intent != null) {
            context.startActivity(intent);
            return  true;
        }
        return false;
    }
}

/*
 * Holds the current order step as a LiveData event together with the furthest completed step
 * index; setLastCompletedPosition only moves that index forward, while resetLastCompletedPosition
 * overwrites it, even to a lower value.
 */
package com.nornelia.android.olo.ui.order;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OrderEventsViewModel extends ViewModel {

    private MutableLiveData<OrderEvent> orderEvent = new MutableLiveData<>();

    /**
     * -1 means no step completed yet; while it holds, the order tab fragment leaves the progress
     * bar untouched.
     */
    private int lastCompletedPosition = -1;

    public int getLastCompletedPosition() {
        return lastCompletedPosition;
    }

    public LiveData<OrderEvent> getOrderEvent() {
        return orderEvent;
    }

    public void resetLastCompletedPosition(int position) {
        lastCompletedPosition = position;
    }

    public void setLastCompletedPosition(int position) {
        if (position > lastCompletedPosition) {
            this.lastCompletedPosition = position;
        }
    }

    public void setOrderEvent(OrderEvent orderEvent) {
        this.orderEvent.setValue(orderEvent);
    }
}

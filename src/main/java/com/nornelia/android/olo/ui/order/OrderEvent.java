package com.nornelia.android.olo.ui.order;

/**
 * This enum will inform the activity about the recent event on the ordering process and show to
 * the user their journey throughout the process.
 */
public enum OrderEvent {
    SELECT_LOCATION(0),
    CHOOSE_FOOD(1),
    REVIEW_ORDER(2),
    SET_PREFERENCES(3),
    MAKE_PAYMENT(4);

    private int position;

    /**
     * Positions follow the order of the steps. getOrderProgressFromPosition maps them by hand, so
     * both must change together.
     */
    OrderEvent(int position) {
        this.position = position;
    }

    /**
     * Get the progress mapped position from the provided integer.
     *
     * @param position - The position, within 0-4.
     * @return Returns the progress mapped to the passed integer, if the position is invalid,
     * it will return SELECT_LOCATION.
     */
    public static OrderEvent getOrderProgressFromPosition(int position) {
        // Any value outside 1 to 4, negatives included, gives SELECT_LOCATION, so bad input
        // restarts at the first step.
        switch (position) {
            case 1:
                return CHOOSE_FOOD;
            case 2:
                return REVIEW_ORDER;
            case 3:
                return SET_PREFERENCES;
            case 4:
                return MAKE_PAYMENT;
            default:
                return SELECT_LOCATION;
        }
    }

    public int getPosition() {
        return position;
    }
}

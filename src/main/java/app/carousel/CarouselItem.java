/*
 * Holds one carousel page: a type string that selects the layout, a model object, and points and a
 * tier end date read only by summary pages.
 */
package app.carousel;

public class CarouselItem {

    private final String type;
    private final Object data;

    private int points;
    private String endDate;

    public String getEndDate() {
        return endDate;
    }

    public int getPoints() {
        return points;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    /**
     * Leaves points at 0 and endDate null.
     */
    public CarouselItem(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public CarouselItem(String type, Object data, int points, String endDate) {
        this.type = type;
        this.data = data;
        this.points = points;
        this.endDate = endDate;
    }
}

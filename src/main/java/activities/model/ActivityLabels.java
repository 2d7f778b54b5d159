/*
 * Mutable holder for three string values with plain getters and setters. Nothing validates them,
 * so each value stays null until its setter is called.
 */
package activities.model;

public class ActivityLabels {
    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public String getThirdValue() {
        return thirdValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }
}

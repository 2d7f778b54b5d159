/*
 * Data for one summary row: the one-argument constructor makes a title-only header, the
 * three-argument one a description and amount row whose isHeader flag also selects the header
 * layout.
 */
package com.nornelia.android.olo.ui.payment;

public class SummaryListItem {

    private String summaryHeader;
    private String description;
    private String amount;
    private boolean isHeader;

    public SummaryListItem(String title) {
        summaryHeader = title;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public boolean getIsHeader(){
        return isHeader;
    }

    public String getSummaryHeader() {
        return summaryHeader;
    }

    public SummaryListItem(String description, String amount, boolean isHeader) {
            this.description = description;
            this.amount = amount;
            this.isHeader = isHeader;
    }

}

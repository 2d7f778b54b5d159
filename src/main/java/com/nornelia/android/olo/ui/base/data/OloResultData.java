/*
 * Carries an integer result type and an optional error message for the UI. When no type is given,
 * including through the error-only constructor, resultType falls back to NO_RESULT (-1).
 */
package com.nornelia.android.olo.ui.base.data;

public class OloResultData {

    public static int NO_RESULT = -1;

    private int resultType;
    private String errorMessage;

    public OloResultData() {
        this.resultType = NO_RESULT;
    }

    public OloResultData(int resultType) {
        this(resultType, null);
    }

    public OloResultData(String errorMessage) {
        this(NO_RESULT, errorMessage);
    }

    public OloResultData(int resultType, String errorMessage) {
        this.resultType = resultType;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getResultType() {
        return resultType;
    }
}

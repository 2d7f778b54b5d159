/*
 * Maps the server's upgrade_action strings to three constants; toString returns the wire text.
 */
package com.solvarix.upgradecheck.core.model;

public enum ActionEnum {

    NO_ACTION("none"),
    REQUIRED_UPGRADE("required_upgrade"),
    SUGGESTED_UPGRADE("suggested_upgrade");

    private final String mText;

    ActionEnum(final String text) {
        this.mText = text;
    }

    /**
     * Case-insensitive match against each wire text, e.g. "Required_Upgrade" gives
     * REQUIRED_UPGRADE; null or unmatched text throws IllegalArgumentException.
     */
    public static ActionEnum fromString(String text) {
        if (text != null) {
            for (ActionEnum b : ActionEnum.values()) {
                if (text.equalsIgnoreCase(b.mText)) {
                    return b;
                }
            }
        }
        throw new IllegalArgumentException(String.format("There is no value with name '%s' in Enum %s", text, ActionEnum.class.getName()));
    }

    @Override
    public String toString() {
        return mText;
    }

}

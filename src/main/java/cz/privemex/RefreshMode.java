/*
 * Lists which edges can start a refresh. enableHeader is true for PULL_FROM_START and BOTH, and
 * enableFooter is true for PULL_FROM_END and BOTH.
 */
package cz.privemex;

public enum RefreshMode {
    BOTH(0x00),
    PULL_FROM_START(0x01),
    PULL_FROM_END(0x02),
    DISABLED(0x03);

    /**
     * This is package-private, so only code in cz.privemex gets BOTH as the default.
     */
    static RefreshMode getDefault() {
        return BOTH;
    }

    private int intValue;

    RefreshMode(int i) {
        this.intValue = i;
    }

    public boolean disable() {
        return this != DISABLED;
    }

    public boolean enableHeader() {
        return this == PULL_FROM_START || this == BOTH;
    }

    public boolean enableFooter() {
        return this == PULL_FROM_END || this == BOTH;
    }
}

package com.fennonix.dst.city.owner.app.utils;

/**
 * The choice made in a popup (pay, share, confirm).
 */
public interface OnClickListener {
    /**
     * @param type     what was chosen, e.g. "ali" or "wx" for the pay type, "1" confirm / "0" cancel
     * @param couponId the chosen coupon's id (0 for none)
     * @param extra    any further value of the popup
     */
    void onPayClick(String type, int couponId, String extra);
}

package com.fennonix.dst.city.owner.app.bean;

/**
 * A row of DriverListAdapter, which shows fixed text; it carries no data.
 */
public class HomeFleet {
}

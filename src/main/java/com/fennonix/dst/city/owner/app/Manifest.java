/*
 * Declares a single permission name string constant, nested in a permission holder class.
 */
package com.fennonix.dst.city.owner.app;

@SuppressWarnings("all")
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.fennonix.dst.city.owner.app.permission.JPUSH_MESSAGE";
  }
}

/*
 * Holds permission name strings as compile-time constants in a nested permission class, so other
 * code can refer to each name by field.
 */
package com.midavel.home;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.midavel.home.permission.MIPUSH_RECEIVE";

    public static final String C2D_MESSAGE = "com.midavel.home.permission.C2D_MESSAGE";

    public static final String PROCESS_PUSH_MSG = "com.midavel.home.permission.PROCESS_PUSH_MSG";

    /**
     * Unlike the other four, this value does not begin with the app package name.
     */
    public static final String home = "getui.permission.GetuiService.com.midavel.home";

    public static final String MESSAGE = "com.midavel.home.push.permission.MESSAGE";
  }
}

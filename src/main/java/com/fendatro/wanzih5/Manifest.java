/*
 * Exposes one custom permission name, prefixed by the application id, as a constant.
 */
package com.fendatro.wanzih5;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.wzsc.ymlj.ycqst2.openadsdk.permission.TT_PANGOLIN";
  }
}

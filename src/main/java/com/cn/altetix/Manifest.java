package com.cn.altetix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Generated permission name strings; these must match the manifest declarations.
     */
    public static final String C2D_MESSAGE="com.cn.altetix.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.cn.altetix.permission.MIPUSH_RECEIVE";
  }
}

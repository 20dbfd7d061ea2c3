/*
 * Holds permission name strings as compile-time constants: one under the application's own package
 * and two platform permissions.
 */
package com.welrafen.myapplication;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.welrafen.myapplication.permission.JPUSH_MESSAGE";
    public static final String MOUNT_UNMOUNT_FILESYSTEMS="android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    public static final String WRITE_SETTINGS="android.permission.WRITE_SETTINGS";
  }
}

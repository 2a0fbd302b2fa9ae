/*
 * Holds permission name constants, grouped by feature in nested classes.
 */
package com.torvovio.gp.online;

/**
 * @Description 权限标识
 */
public final class Permissions {
    /**
     * GCM相关权限
     */
    public static final class GcmPermissions {
        public static final String C2D_MESSAGE = "com.torvovio.gp.vn.permission.C2D_MESSAGE";
    }

}

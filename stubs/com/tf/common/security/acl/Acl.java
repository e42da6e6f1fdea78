/*
 * Stand-in for the maker's access-control list (com.tf.common.security.acl): the permission of
 * each command id, as read by TFAclManager.
 */
package com.tf.common.security.acl;

import java.util.Properties;

public class Acl {

    /** The command is not shown. */
    public static final int HIDDEN = 2;
    /** The command is shown disabled. */
    public static final int DISABLED = 4;

    private final Properties permissions;

    public Acl(Properties permissions) {
        this.permissions = permissions;
    }

    /**
     * Returns the permission of the command id: HIDDEN, DISABLED, or 0 when the policy does not
     * restrict it.
     */
    public int getPermission(String id) {
        String value = id == null ? null : permissions.getProperty(id);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}

/*
 * Stand-in for the maker's permission service (com.tf.common.security): the access-control
 * policy that hides or disables commands. The policy is a properties file named by the system
 * property calc.acl, one line per command id: "Bold=2" hides the command, "Bold=4" shows it
 * disabled. Without the property there is no policy and every command is allowed.
 */
package com.tf.common.security;

import com.tf.common.security.acl.Acl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TFAclManager {

    private static String loadedPath;
    private static Acl acl;

    private TFAclManager() {
    }

    /**
     * Returns the policy named by the setting calc.acl, or null when none is set.
     */
    public static synchronized Acl getAcl() {
        String path = System.getProperty("calc.acl");
        if (path == null || path.length() == 0) {
            return null;
        }
        if (!path.equals(loadedPath)) {
            Properties policy = new Properties();
            try (InputStream in = new FileInputStream(path)) {
                policy.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the access-control policy " + path, e);
            }
            acl = new Acl(policy);
            loadedPath = path;
        }
        return acl;
    }
}

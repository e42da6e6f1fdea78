/*
 * Stand-in for the maker's permission service (com.tf.common.security): the access-control
 * policy that hides or disables commands. The policy is a text file named by the system property
 * calc.acl, one line per command id: "Bold=2" hides the command, "Merge Cells=4" shows it
 * disabled; lines starting with # are comments. Without the property there is no policy and
 * every command is allowed.
 */
package com.tf.common.security;

import com.tf.common.security.acl.Acl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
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
            try {
                List<String> lines = Files.readAllLines(Paths.get(path));
                for (String line : lines) {
                    int eq = line.lastIndexOf('=');
                    if (eq > 0 && !line.trim().startsWith("#")) {
                        policy.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the access-control policy " + path, e);
            }
            acl = new Acl(policy);
            loadedPath = path;
        }
        return acl;
    }
}

package net.garvolor.util.cms;

import java.io.File;

import net.garvolor.y9.Y9Context;

/** Maps web paths (such as /WEB-INF/cms/default) to files under the content system's web root (y9.app.cms.webRoot). */
public class CmsPaths {

    /** The web root folder. */
    public static File webRoot() {
        String root = null;
        try {
            root = Y9Context.getProperty("y9.app.cms.webRoot");
        } catch (RuntimeException e) {
            // no context yet
        }
        // With no context yet or a blank property, this falls back to ./data/cms-web, taken
        // relative to the working directory.
        return new File(root == null || root.isEmpty() ? "./data/cms-web" : root).getAbsoluteFile();
    }

    /** The file of a web path; a path that climbs out of the web root is refused. */
    public static File real(String webPath) {
        File root = webRoot();
        File f = new File(root, webPath == null ? "" : webPath);
        try {
            String r = root.getCanonicalPath();
            String c = f.getCanonicalPath();
            // Canonical paths resolve ".." and links. The separator check stops a sibling such as
            // /web-rootX from passing as inside /web-root.
            if (!c.equals(r) && !c.startsWith(r + File.separator)) {
                throw new IllegalArgumentException("路径不在网站目录内：" + webPath);
            }
            return new File(c);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

package net.garvolor.plugin.springmvc;

/** Turns a web path into a path on disk. */
public interface RealPathResolver {

    /**
     * The servlet-backed implementation returns getRealPath's result, which is null when the
     * container cannot map the path to disk.
     */
    String get(String path);
}

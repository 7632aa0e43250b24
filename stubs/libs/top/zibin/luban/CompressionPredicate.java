// Stand-in for Luban's CompressionPredicate (not served by any registry): only the members the app calls.
package top.zibin.luban;

/** Whether a path should be compressed; rejected paths are handed back unchanged. */
public interface CompressionPredicate {
    boolean apply(String path);
}

/**
 * Stand-in for Luban's filter (top.zibin:Luban, not served here), written for this build from how
 * the app calls it: false leaves the image at that path as it is.
 */
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}

// Stand-in for AndroidDataStorage's Condition (not served by any registry): only the members the app calls.
package xiaofei.library.datastorage.util;

public interface Condition<T> {
    boolean satisfy(T o);
}

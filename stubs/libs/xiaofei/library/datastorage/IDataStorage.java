// Stand-in for AndroidDataStorage's IDataStorage (not served by any registry): only the members the app calls.
package xiaofei.library.datastorage;

import xiaofei.library.datastorage.util.Condition;

import java.util.List;

public interface IDataStorage {
    <T> void storeOrUpdate(T element);

    <T> List<T> load(Class<T> clazz, Condition<T> condition);
}

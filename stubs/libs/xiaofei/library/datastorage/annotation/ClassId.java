// Stand-in for AndroidDataStorage's ClassId (not served by any registry): only the members the app calls.
package xiaofei.library.datastorage.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The id a class is stored under; without it the class name is used. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassId {
    String value();
}

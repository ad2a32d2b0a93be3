// Stand-in for the Lazy Utilities mod, which can't be had here: written from its callers alone.
package lannerix.lazyutilities.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a mod object that runs when {@code modid} is loaded at a version that meets
 * both bounds, such as ">=2.0" and "<=3.0" (an empty bound always holds).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CompatibilityRun {
    String modid();

    String version() default "";

    String versionCap() default "";
}

package app.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializerOf {

    /**
     * Defaults to the Serializer interface itself when no class is given.
     */
    Class with() default Serializer.class;
}

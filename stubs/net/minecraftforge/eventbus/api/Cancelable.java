// Stand-in for net.minecraftforge.eventbus.api.Cancelable (Minecraft 1.20.1 / Forge 47): marks an event class (and its subclasses) as cancellable.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// @Inherited so a subclass of a cancellable event is cancellable too.
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {
}

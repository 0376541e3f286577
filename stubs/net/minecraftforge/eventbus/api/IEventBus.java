// Stand-in for net.minecraftforge.eventbus.api.IEventBus (Minecraft 1.20.1 / Forge 47): a plain in-process event bus (Plain).
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public interface IEventBus {
    // A Class registers its static @SubscribeEvent methods, any other object its instance ones.
    void register(Object target);

    <E extends Event> void addListener(Consumer<E> listener);

    <E extends Event> void addListener(Class<E> type, Consumer<E> listener);

    // True when the event was cancelled.
    boolean post(Event event);

    final class Plain implements IEventBus {
        private record Listener(Class<?> type, boolean erased, Consumer<Event> call) { }

        // Copy-on-write: listeners may register while an event is being posted.
        private final List<Listener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void register(Object target) {
            boolean statics = target instanceof Class<?>;
            Class<?> owner = statics ? (Class<?>) target : target.getClass();
            for (Method m : owner.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) {
                    continue;
                }
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
                }
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                listeners.add(new Listener(m.getParameterTypes()[0], false, e -> invoke(m, receiver, e)));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E extends Event> void addListener(Consumer<E> listener) {
            // A class declaring accept(SomeEvent) tells its type; a lambda's type is erased at run time.
            Class<?> type = Event.class;
            for (Method m : listener.getClass().getDeclaredMethods()) {
                if (m.getName().equals("accept") && !m.isBridge() && m.getParameterCount() == 1
                        && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    type = m.getParameterTypes()[0];
                }
            }
            listeners.add(new Listener(type, type == Event.class, (Consumer<Event>) listener));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E extends Event> void addListener(Class<E> type, Consumer<E> listener) {
            listeners.add(new Listener(type, false, (Consumer<Event>) listener));
        }

        @Override
        public boolean post(Event event) {
            for (Listener l : listeners) {
                // As in Forge, later listeners do not receive an event once it is cancelled.
                if (event.isCanceled()) {
                    break;
                }
                if (!l.type().isInstance(event)) {
                    continue;
                }
                try {
                    l.call().accept(event);
                } catch (ClassCastException e) {
                    // An erased lambda rejects other event types in its own (hidden) frame, so the
                    // first visible frame is this method: skip it; anything deeper is a real error.
                    StackTraceElement top = e.getStackTrace().length == 0 ? null : e.getStackTrace()[0];
                    if (!l.erased() || top == null || !top.getClassName().equals(Plain.class.getName())) {
                        throw e;
                    }
                }
            }
            return event.isCanceled();
        }

        private static void invoke(Method m, Object receiver, Event event) {
            try {
                m.invoke(receiver, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) {
                    throw r;
                }
                if (e.getCause() instanceof Error err) {
                    throw err;
                }
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

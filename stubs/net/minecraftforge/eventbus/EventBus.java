// Stand-in for Forge's event bus: calls each @SubscribeEvent method whose parameter takes the event.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Map.Entry<Object, Method>> listeners = new ArrayList<>();

    // An object brings its instance methods, a class its static ones.
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                listeners.add(Map.entry(target, method));
            }
        }
    }

    public boolean post(Event event) {
        for (Map.Entry<Object, Method> listener : listeners) {
            // Matching listeners run in registration order even once canceled; Forge orders by
            // priority and skips canceled events for listeners not receiving them.
            if (!listener.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.getValue().invoke(listener.getKey(), event);
            } catch (ReflectiveOperationException e) { throw new IllegalStateException(e.getCause()); }
        }
        return event.isCanceled();
    }
}

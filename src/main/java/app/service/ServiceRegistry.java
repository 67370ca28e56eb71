/*
 * A process-wide map from interface class to implementation; a later register for the same class
 * replaces the earlier one.
 */
package app.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the services that the SDK's parts reach by their interface.
 */
public class ServiceRegistry {
    private static final ServiceRegistry instance = new ServiceRegistry();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        // Returns null when nothing is registered for the class.
        return type.cast(services.get(type));
    }
}

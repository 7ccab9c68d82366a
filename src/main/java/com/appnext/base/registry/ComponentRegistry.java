/*
 * Holds one process-wide set of four storage objects, built together when the single instance is
 * first requested and handed out unchanged through its getters afterward. getInstance creates that
 * instance lazily with double-checked locking, and the constructor fills every field before the
 * reference is published.
 */
package com.appnext.base.registry;

import com.appnext.base.registry.storage.LocalStore;
import com.appnext.base.registry.storage.Tracker2;
import com.appnext.base.registry.storage.SettingsStore;
import com.appnext.base.registry.storage.TaskQueue;

public class ComponentRegistry {

    /**
     * Volatile so that the unlocked null check in getInstance sees either null or a registry whose
     * constructor has finished.
     */
    private static volatile ComponentRegistry instance;
    private LocalStore store;
    private Tracker2 tracker;
    private TaskQueue queue;
    private SettingsStore cache;

    private ComponentRegistry() {
        initComponents();
    }

    public static ComponentRegistry getInstance() {
        if (instance == null) {
            synchronized (ComponentRegistry.class) {
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }
        return instance;
    }

    private void initComponents() {
        store = new LocalStore();
        tracker = new Tracker2();
        queue = new TaskQueue();
        cache = new SettingsStore();
    }

    public  LocalStore getStore() {
        return store;
    }

    public  Tracker2 getTracker() {
        return tracker;
    }

    public  TaskQueue getQueue() {
        return queue;
    }

    public  SettingsStore getCache() {
        return cache;
    }
}

package com.appnext.base.registry.storage;

/**
 * The registry's settings store, handed out by ComponentRegistry.getCache(). The registry creates
 * one for its whole life; nothing calls a member of it yet.
 */
public class SettingsStore {
}

package com.appnext.base.registry.storage;

/**
 * The registry's local store, handed out by ComponentRegistry.getStore(). The registry creates
 * one for its whole life; nothing calls a member of it yet.
 */
public class LocalStore {
}

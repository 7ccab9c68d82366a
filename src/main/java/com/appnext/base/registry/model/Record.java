package com.appnext.base.registry.model;

/**
 * The common base of the registry's models: ConfigEntry, EventRecord and PackageEntry.
 */
public abstract class Record {
}

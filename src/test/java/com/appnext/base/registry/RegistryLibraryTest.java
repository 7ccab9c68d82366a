/*
 * Runs Robolectric tests of the registry library. They check that `ComponentRegistry` hands out
 * one registry and one set of parts. `DatabaseManager` keeps one registry.db handle open until
 * every open has been matched by a close, and it logs reported errors. `ConfigEntry` reads typed
 * values from its JSON extras. Before each test, the static instances of `DatabaseManager` and
 * `DbHelper` and the `ContextProvider` context are cleared. This makes every singleton get built
 * again against the current test's application.
 */
package com.appnext.base.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.appnext.base.registry.database.DatabaseManager;
import com.appnext.base.registry.model.ConfigEntry;
import com.appnext.base.registry.model.EventRecord;
import com.appnext.base.registry.model.PackageEntry;
import com.appnext.base.registry.model.Record;
import com.appnext.base.utils.ContextProvider;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RegistryLibraryTest {

    /**
     * The application Robolectric creates for the running test; `forgetTheSingletons` sets it
     * before each test, and the tests pass it to `DatabaseManager.init`.
     */
    private Application app;

    /**
     * The library's singletons outlive a test's application; each test starts without them.
     */
    @Before
    public void forgetTheSingletons() throws Exception {
        // The static "instance" fields are reached by reflection, and `set(null, null)` works only
        // because they are static. If either field is renamed, `getDeclaredField` throws
        // `NoSuchFieldException` and every test fails here before running.
        for (Class<?> type : new Class<?>[] {DatabaseManager.class, DbHelper.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        ContextProvider.setContext(null);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aCallerSharesOneRegistryAndOneDatabaseAndSeesErrorsLogged() {
        ComponentRegistry registry = ComponentRegistry.getInstance();
        assertSame(registry, ComponentRegistry.getInstance());
        assertNotNull(registry.getStore());
        assertSame(registry.getStore(), ComponentRegistry.getInstance().getStore());
        assertSame(registry.getTracker(), ComponentRegistry.getInstance().getTracker());
        assertSame(registry.getQueue(), ComponentRegistry.getInstance().getQueue());
        assertSame(registry.getCache(), ComponentRegistry.getInstance().getCache());

        // Opens are counted. Three opens return the same handle, the first two closes leave it
        // open, and only the third close, which brings the count to zero, actually closes it.
        DatabaseManager.init(app);
        SQLiteDatabase first = DatabaseManager.getInstance().openDatabase();
        SQLiteDatabase second = DatabaseManager.getInstance().openDatabase();
        SQLiteDatabase third = DatabaseManager.getInstance().openDatabase();
        assertSame(first, second);
        assertSame(first, third);
        // The handle points at a file named registry.db under the application's database
        // directory.
        assertEquals(app.getDatabasePath("registry.db").getPath(), first.getPath());
        DatabaseManager.getInstance().closeDatabase();
        DatabaseManager.getInstance().closeDatabase();
        assertTrue(first.isOpen());
        DatabaseManager.getInstance().closeDatabase();
        assertFalse(first.isOpen());

        IllegalStateException error = new IllegalStateException("disk full");
        // Each `reportError` call produces exactly one ERROR entry under the tag "Logger",
        // carrying the very throwable that was passed in.
        DatabaseManager.getInstance().reportError(DatabaseManager.ErrorScope.DatabaseOrDiskFull, error);
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("Logger");
        assertEquals(1, logged.size());
        assertEquals(Log.ERROR, logged.get(0).type);
        assertSame(error, logged.get(0).throwable);

        // The getters take the caller's default as their second argument. A key absent from the
        // extras, such as "retries", returns that default, here 5.
        ConfigEntry entry = new ConfigEntry("app", "campaign", "session", "device", "user", true, "key", "token",
                "{\"interval\": 30, \"since\": 1700000000000, \"wifiOnly\": true, \"name\": \"daily\"}");
        // All three model types are stored as `Record`, so they can share one list.
        List<Record> records = Arrays.<Record>asList(entry, new EventRecord("open", "home", new Date()), new PackageEntry("com.example", 3));
        assertEquals(3, records.size());
        assertEquals(30, entry.getInt("interval", 0));
        assertEquals(1700000000000L, entry.getLong("since", 0L));
        assertTrue(entry.getBoolean("wifiOnly", false));
        assertEquals("daily", entry.getString("name", null));
        assertEquals(5, entry.getInt("retries", 5));
    }

    @Test
    public void withoutInitTheManagerOpensWithTheContextProvidersContextAndLaterInitKeepsIt() {
        // `getInstance` is called before any `init`, so the manager must take its context from
        // `ContextProvider`. A later `init` keeps that same instance and still opens registry.db.
        ContextProvider.setContext(app);
        DatabaseManager manager = DatabaseManager.getInstance();
        DatabaseManager.init(app);
        assertSame(manager, DatabaseManager.getInstance());
        SQLiteDatabase database = manager.openDatabase();
        assertTrue(database.isOpen());
        assertEquals(app.getDatabasePath("registry.db").getPath(), database.getPath());
        manager.closeDatabase();
    }

    @Test
    public void afterTheLastCloseTheNextCallerOpensAgain() {
        DatabaseManager.init(app);
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase closed = manager.openDatabase();
        manager.closeDatabase();
        assertFalse(closed.isOpen());
        // Once the count has dropped to zero and the handle is closed, the next open creates a new
        // handle instead of reusing the closed one.
        SQLiteDatabase reopened = manager.openDatabase();
        assertNotSame(closed, reopened);
        assertTrue(reopened.isOpen());
        manager.closeDatabase();
    }
}

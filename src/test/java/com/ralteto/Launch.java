/*
 * Follows the app's chain of screens under Robolectric, starting from the package's launch intent.
 * Each intent is resolved to an activity class, built through `setup`, and its visible texts are
 * printed. The next intent comes from the ones the application has started. The walk ends when no
 * intent is left or when an implicit intent matches no activity.
 */
package com.ralteto;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the platform would, with Robolectric as the host: the activity of the
 * manifest's MAIN/LAUNCHER intent, then each activity the app itself starts, printing each
 * screen's activity name and visible texts. Not part of the normal test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the package declares no launcher activity, and then the loop never
        // runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            ComponentName component = intent.getComponent();
            // An implicit intent is resolved through the package manager to a concrete class. If
            // nothing resolves, the walk stops.
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("== (no activity of this app handles " + intent + ")");
                    break;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            // `asSubclass` throws `ClassCastException` if the named class is not an `Activity`.
            Class<? extends Activity> screen = Class.forName(component.getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // An activity that finishes during `setup`, for example after starting another screen,
            // prints only its name. The intent it started is still followed.
            if (activity.isFinishing()) {
                System.out.println("== " + screen.getName() + " (finished)");
            } else {
                System.out.println("== " + screen.getName());
                printTexts(activity.getWindow().getDecorView());
            }
            // Each call takes the next started intent off the application's queue, and null ends
            // the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // A hidden view cuts off its whole subtree, and TextViews with empty text are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

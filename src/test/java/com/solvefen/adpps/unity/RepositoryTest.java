/*
 * Checks AppRepository against Robolectric's application. A first getApps call emits the config
 * seeded for the app's own package, and a second call leaves the result cached on the query.
 * Packages that have no object, no file or a broken file give a disabled config with no entries.
 * Each call is read through a TestObserver, and other packages are faked by wrapping the context.
 */
package com.solvefen.adpps.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the context so that only the package name changes; everything else, assets included,
     * still comes from the real application, so one repository can be asked about any package.
     */
    static Context asPackage(Context context, final String packageName) {
        return new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    /**
     * Only the first emission is read; Await.until blocks the test until the observer holds at
     * least one value.
     */
    private AppsResponse firstApps(AppRepository repository, Context context) throws InterruptedException {
        final TestObserver<AppsResponse> observer = repository.getApps(context).test();
        Await.until("the apps config", () -> observer.valueCount() > 0);
        return observer.values().get(0);
    }

    @Test
    public void getAppsEmitsTheSeededConfigAndServesTheNextCallFromTheCache() throws Exception {
        AppRepository repository = new AppRepository(AdHelper.getSettings(app));

        AppsResponse response = firstApps(repository, app);

        assertTrue(response.status.enabled);
        assertTrue(response.result.success);
        assertEquals(3, response.entries.size());
        assertTrue(response.banner.url.endsWith("/ads/banner.html"));
        assertTrue(repository.loader.loaded);

        // The second call's result is discarded; only the cached result it leaves on the query is
        // checked.
        firstApps(repository, app);
        assertTrue(repository.query.hasCachedResult());
    }

    @Test
    public void noObjectNoFileOrABrokenFileGiveTheEmptyConfig() throws Exception {
        AppRepository repository = new AppRepository(AdHelper.getSettings(app));
        for (String packageName : new String[] {"com.example.none", "com.solvefen.adpps.nofile", "com.solvefen.adpps.broken"}) {
            AppsResponse response = firstApps(repository, asPackage(app, packageName));
            assertFalse(packageName, response.status.enabled);
            assertTrue(packageName, response.entries.isEmpty());
        }
    }
}

/*
 * Drives ZipProducer with zip files made in a temporary folder. produce is called with the
 * package, and the result comes back through a ReactPageCallback whose fields the test then
 * checks. Results land in volatile fields and are polled by waitForResult, which also idles the
 * main looper so main-thread callbacks get delivered. setUp hands the application to AppContext
 * before each test.
 */
package com.oblatia.framework.ui.producer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The last step of loading a page template (H5 module): the downloaded package is unzipped into
 * the template's folder and the chain reports the template's config file, or the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipProducerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Written by the callback on whichever thread reports and read by the polling loop; volatile
     * makes each write visible to that loop.
     */
    private volatile String finished;
    private volatile Exception failed;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
    }

    /**
     * Shared callback for single-package tests: onFinish records the config path and onException
     * records the error, ignoring its path.
     */
    private ReactPageContract.ReactPageCallback callback() {
        return new ReactPageContract.ReactPageCallback() {
            @Override
            public void onFinish(String path) {
                finished = path;
            }

            @Override
            public void onException(String path, Exception e) {
                failed = e;
            }
        };
    }

    /**
     * Waits until the result is in or a producer failed, up to 60 s of wall time: the unzip worker queues behind the
     * start's tasks on a loaded machine.
     */
    private void waitForResult(BooleanSupplier resultIn) throws InterruptedException {
        // 6000 rounds of 10 ms make the 60 s cap. Each round idles the main looper so posted
        // callbacks run. The loop stops early on the result or on any failure; at the cap it
        // simply returns and the assertions report what is missing.
        for (int i = 0; i < 6000 && !resultIn.getAsBoolean() && failed == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unzipsThePackageAndReportsTheConfig() throws Exception {
        // Builds a one-entry zip holding config.json, so after unzipping into root the config file
        // sits at the cache path.
        File zip = tmp.newFile("template.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("config.json"));
        out.write("{\"name\":\"t\"}".getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        File root = tmp.newFolder("root");
        String cache = new File(root, "config.json").getPath();

        // The arguments are the target folder, the package's source url, the expected config path
        // and the callback.
        new ZipProducer(root.getPath(), "http://h5.example/template.zip", cache, callback()).produce(zip);
        waitForResult(() -> finished != null);

        assertNull(failed);
        assertEquals(cache, finished);
        // The file on disk shows that the unzip ran, not just that the callback named the path.
        assertTrue(new File(cache).isFile());
    }

    @Test
    public void aBrokenPackageIsReportedAsFailed() throws Exception {
        // Plain text under a .zip name, so the unzip fails and onException should fire.
        File zip = tmp.newFile("broken.zip");
        FileOutputStream out = new FileOutputStream(zip);
        out.write("not a zip".getBytes("UTF-8"));
        out.close();
        File root = tmp.newFolder("root");

        new ZipProducer(root.getPath(), "http://h5.example/broken.zip",
                new File(root, "config.json").getPath(), callback()).produce(zip);
        // The wait ends once failed is set, because the loop also stops on any failure.
        waitForResult(() -> finished != null);

        assertNull(finished);
        assertNotNull(failed);
    }

    @Test
    public void twoPackagesUnzippedAtOnceEachReportTheirOwnConfig() throws Exception {
        // Each page gets its own zip, folder and result slot, so a crossed result would show as
        // the wrong path in done.
        File[] zips = new File[2];
        File[] roots = new File[2];
        final String[] done = new String[2];
        ZipProducer[] producers = new ZipProducer[2];
        for (int i = 0; i < 2; i++) {
            zips[i] = tmp.newFile("template" + i + ".zip");
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zips[i]));
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"name\":\"t\"}".getBytes("UTF-8"));
            out.closeEntry();
            out.close();
            roots[i] = tmp.newFolder("root" + i);
            // A final copy of i for the anonymous callback, since a lambda or inner class cannot
            // capture the changing loop variable.
            final int page = i;
            producers[i] = new ZipProducer(roots[i].getPath(), "http://h5.example/template" + i + ".zip",
                    new File(roots[i], "config.json").getPath(), new ReactPageContract.ReactPageCallback() {
                @Override
                public void onFinish(String path) {
                    done[page] = path;
                }

                @Override
                public void onException(String path, Exception e) {
                    failed = e;
                }
            });
        }

        // Pages open on the main thread, where each package is unzipped on a worker: both
        // producers wait for their own event at once.
        OnMain.run(() -> {
            // Both produce calls run in one main-thread task, one right after the other, before
            // the loop starts idling the looper.
            producers[0].produce(zips[0]);
            producers[1].produce(zips[1]);
        });
        // Waits for both slots; a failure on either page also ends the wait through the shared
        // failed field.
        waitForResult(() -> done[0] != null && done[1] != null);

        // No failure occurred, and each slot holds its own root's config path.
        assertNull(failed);
        assertEquals(new File(roots[0], "config.json").getPath(), done[0]);
        assertEquals(new File(roots[1], "config.json").getPath(), done[1]);
    }
}

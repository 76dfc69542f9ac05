/*
 * Serves one PNG from a local HttpServer and checks which URL GlideUtil's rounded-corner loader
 * actually requests. It also checks that a video-thumbnail load leaves no frame-time option
 * behind. start and stop bracket each test with a fresh server on a free loopback port. Every
 * request's path and query is recorded in asked; the server's threads write that list while the
 * test thread reads it.
 */
package com.oblatia.seeyoubaby.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.host.OnMain;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A record picture in a two-column grid loads through the app's Glide module: the sized URL goes to
 * CdnFallbackUrlLoader, which asks the image host for the half-column variant, and the picture
 * replaces the placeholder.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class GlideUtilTest {
    private HttpServer server;
    /**
     * A CopyOnWriteArrayList because the server handler adds from its own threads while the test
     * reads and prints the list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // The bytes of a real drawable, read by a path relative to the working directory, so the
        // test must run from the module root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-xhdpi/bbj_mine_photo.png"));
        // Port 0 lets the system pick a free port; the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with the same PNG, so the recorded URI is the only thing that
        // tells requests apart.
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops at once, with no grace delay, so each test's server is gone before the next one
        // starts.
        server.stop(0);
    }

    @Test
    public void gridPictureLoadsTheHalfColumnVariant() throws Exception {
        // The URL carries the port the system actually gave the server.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/record/1.png";
        ImageView view = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ImageView imageView = new ImageView(activity);
            FrameLayout root = new FrameLayout(activity);
            // A fixed 120 by 120 view gives Glide a concrete target size.
            root.addView(imageView, new FrameLayout.LayoutParams(120, 120));
            activity.setContentView(root);
            GlideUtil.loadUrlWithRoundedCorners(activity, imageView, url, BabyConstants.HALF_WIDTH_COLUMN);
            return imageView;
        });
        // The drawable read right after the load call is taken as the placeholder. The wait ends
        // only when a different, non-null drawable appears.
        Drawable placeholder = OnMain.get(view::getDrawable);
        OnMain.await(() -> view.getDrawable() != null && view.getDrawable() != placeholder);
        // The side is HALF_WIDTH_COLUMN times 1.2, truncated by the int cast; a column of 100, for
        // example, gives h_120,w_120.
        int side = (int) (BabyConstants.HALF_WIDTH_COLUMN * 1.2);
        // The recorded list is the failure message, so a mismatch shows every URL that was
        // actually asked.
        assertTrue(asked.toString(), asked.contains(
                "/record/1.png?x-oss-process=image/resize,m_fill,h_" + side + ",w_" + side));
    }

    /** A video's thumbnail at a chosen time leaves the screen's next picture without that frame time. */
    @Test
    public void aVideoThumbnailLeavesTheNextLoadWithoutItsFrameTime() throws Exception {
        long frame = OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GlideUtil.loadVideoThumbnailAtTime(activity, new ImageView(activity), "/sdcard/DCIM/clip.mp4", 2000);
            // A fresh RequestBuilder from the same activity shows the options the next load would
            // start with; its TARGET_FRAME must be the default rather than 2000.
            return Glide.with(activity).load("/sdcard/DCIM/photo.png").getOptions().get(VideoDecoder.TARGET_FRAME);
        });
        assertEquals(VideoDecoder.DEFAULT_FRAME, frame);
    }
}

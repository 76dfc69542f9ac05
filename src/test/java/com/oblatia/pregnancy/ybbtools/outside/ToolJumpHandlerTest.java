package com.oblatia.pregnancy.ybbtools.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.pregnancy.data.ToolJumpDO;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServerRule;

/**
 * The dock's tool jump (YbbPregnancyToolDock.jumpToTool -> ToolJumpHandler.jump) after the app's
 * start: a web tool (an H5 calculator, named by its alias) opens the app's web page on its url under
 * the tool's title, and a tool given as an app route opens its screen through the router, with no web
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ToolJumpHandlerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    private static ToolJumpDO tool(String url, String alias, String title) {
        ToolJumpDO tool = new ToolJumpDO();
        tool.setUrl(url);
        tool.setAlias(alias);
        tool.setTitle(title);
        return tool;
    }

    @Test
    public void aWebToolOpensTheWebPageAndARouteToolItsScreen() throws Exception {
        ToolRoutes.start();
        Context app = RuntimeEnvironment.getApplication();

        String calculator = "https://tools.example/height.html";
        OnMain.run(() -> YbbPregnancyToolDock.getInstance().jumpToTool(app, tool(calculator, "height", "Height")));
        Intent page = OnMain.started(WebViewActivity.class);
        assertNotNull("the calculator opened the web page", page);
        assertEquals(calculator, page.getStringExtra("url"));
        assertEquals("Height", page.getStringExtra("title"));

        OnMain.run(() -> YbbPregnancyToolDock.getInstance().jumpToTool(app, tool("oblatia:///tools/vaccinum", "", "Vaccines")));
        OnMain.passTime(100);
        assertNotNull("the route opened the vaccine schedule", OnMain.started(VaccineActivity.class));
        assertNull("and no web page", OnMain.started(WebViewActivity.class));
    }
}

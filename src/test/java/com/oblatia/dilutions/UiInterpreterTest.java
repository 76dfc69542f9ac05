/*
 * Tests UiInterpreter's routing: DilutionsInjectMetas maps paths to methods,
 * DilutionsInjectUIMetas maps paths to activity classes, and uiInterpreter.conf supplies the app's
 * own table. setUp adds three test paths, clears the UiInterpreter singleton by reflection and
 * calls init; tearDown clears it again and removes the paths. Routes are built by UriBuilder under
 * the "oblatia" scheme with a JSON params body. Started activities are read back through
 * Robolectric's shadow of the application. The tests cover activity launch extras, unknown paths,
 * listeners, matchers, method binding to a registered receiver, proxies and field filling in
 * activities and fragments.
 */
package com.oblatia.dilutions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.dilutions.annotations.ActivityProtocolPath;
import com.oblatia.dilutions.annotations.ExtraParam;
import com.oblatia.dilutions.annotations.FragmentArg;
import com.oblatia.dilutions.annotations.ProtocolPath;
import com.oblatia.dilutions.callback.AbstractInterceptor;
import com.oblatia.dilutions.callback.RouteCallback;
import com.oblatia.dilutions.callback.RouteInterceptor;
import com.oblatia.dilutions.navigation.RouteInfo;
import com.oblatia.dilutions.navigation.RouteMatcher;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.dilutions.inject.support.DilutionsInjectMetas;
import com.quavolix.dilutions.inject.support.DilutionsInjectUIMetas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Runs with the plain Application class, not the one from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiInterpreterTest {
    /**
     * These three paths exist only while the tests run: setUp adds them and tearDown removes them.
     */
    private static final String ECHO = "/start_test/echo";
    private static final String RAW = "/start_test/raw";
    private static final String PAGE = "/start_test/page";

    private Application app;

    /**
     * Keeps the arguments and receiver of the last routed call in static fields that setUp resets,
     * so a test can read what a method route invoked.
     */
    public static class EchoTarget {
        static Object[] last;
        static EchoTarget receiver;

        /**
         * The parameter types match the "java.lang.String#int#java.lang.Object" entry for ECHO,
         * and the index bindings give name, count and callback in that order.
         */
        public void echo(String name, int count, Object callback) {
            last = new Object[]{name, count, callback};
            receiver = this;
        }

        /**
         * Receives the whole uri-call-param string through RAW's "0=uri-call-param" binding.
         */
        public void raw(String json) {
            last = new Object[]{json};
        }
    }

    public interface EchoService {
        @ProtocolPath(ECHO)
        void echo(@ExtraParam("name") String name, @ExtraParam("count") int count);
    }

    /**
     * The path field sits in the superclass so that the registration test proves filling reaches
     * up the class hierarchy.
     */
    public static class BaseTarget extends Activity {
        @ActivityProtocolPath("path")
        String path;
    }

    public static class Target extends BaseTarget {
        @ActivityProtocolExtra("count")
        int count;
        @ActivityProtocolExtra("name")
        String name;
        @ActivityExtra("plain")
        String plain;
    }

    /**
     * Its fields are filled by register from the fragment's argument Bundle.
     */
    public static class TabFragment extends Fragment {
        @FragmentArg("tab")
        int tab;
        @FragmentArg("title")
        String title;
    }

    @Before
    public void setUp() throws Exception {
        // Each method entry lists the class, the method name, the parameter types joined by '#',
        // and then index=key pairs that bind arguments by name.
        DilutionsInjectMetas.map.put(ECHO, new ArrayList<>(Arrays.asList(EchoTarget.class.getName(),
                "echo", "java.lang.String#int#java.lang.Object", "0=name", "1=count", "2=callback")));
        DilutionsInjectMetas.map.put(RAW, new ArrayList<>(Arrays.asList(EchoTarget.class.getName(),
                "raw", "java.lang.String", "0=uri-call-param")));
        // Maps PAGE to the Target activity.
        DilutionsInjectUIMetas.map.put(PAGE, new ArrayList<>(Arrays.asList(Target.class.getName(), "0", "0")));
        // Clearing the singleton makes init build a fresh interpreter; otherwise listeners,
        // interceptors and registrations from an earlier test would carry over.
        Field instance = UiInterpreter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EchoTarget.last = null;
        EchoTarget.receiver = null;
        app = RuntimeEnvironment.getApplication();
        // init loads uiInterpreter.conf, which is where the first test finds "/app/home".
        UiInterpreter.init(app, new ArrayList<>(Arrays.asList("uiInterpreter.conf")));
    }

    @After
    public void tearDown() throws Exception {
        Field instance = UiInterpreter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DilutionsInjectMetas.map.remove(ECHO);
        DilutionsInjectMetas.map.remove(RAW);
        DilutionsInjectUIMetas.map.remove(PAGE);
    }

    /**
     * Builds a URI with the oblatia scheme, the given path and the JSON as its params.
     */
    private static String route(String path, String json) {
        return UriBuilder.buildUri("oblatia", path, json);
    }

    @Test
    public void confLoadsTheAppTablesAndAnActivityRouteCarriesItsParams() {
        assertEquals("com.oblatia.seeyoubaby.ui.HomeActivity",
                UiInterpreter.getInstance().getRouteTable().get("/app/home").get(0));

        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open(route(PAGE, "{\"tab\":1}"))));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Target.class.getName(), started.getComponent().getClassName());
        // The launch carries the path as uri-call-path and the call JSON as uri-call-param, with
        // the JSON's params nested under "params". Each param is also copied to an extra, so tab
        // arrives as the int 1.
        assertEquals(PAGE, started.getStringExtra("uri-call-path"));
        JSONObject call = JSON.parseObject(started.getStringExtra("uri-call-param"));
        assertEquals(1, call.getJSONObject("params").getIntValue("tab"));
        assertEquals(1, started.getExtras().get("tab"));
    }

    @Test
    public void onlyTabledPathsAreRoutes() {
        UiInterpreter interpreter = UiInterpreter.getInstance();
        assertTrue(interpreter.hasRoute("/app/home"));
        // A full URI counts as a route as well, when its path is in the table.
        assertTrue(interpreter.hasRoute("oblatia:///seeyoubaby/record/home?params="));
        assertFalse(interpreter.hasRoute("oblatia:///start_test/none"));
        // An unknown path opens nothing, returns false and starts no activity.
        assertFalse(interpreter.open("oblatia:///start_test/none"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pathListenerTakesItsRouteUntilRemoved() {
        final RouteInfo[] seen = new RouteInfo[1];
        AbstractInterceptor listener = new AbstractInterceptor() {
            @Override
            public boolean interceptor(RouteInfo info) {
                seen[0] = info;
                // Returning true takes the route: open still reports true, but no activity starts.
                return true;
            }
        };
        UiInterpreter interpreter = UiInterpreter.getInstance();
        interpreter.addListener(PAGE, listener);
        assertTrue(OnMain.get(() -> interpreter.open("oblatia://" + PAGE)));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(PAGE, seen[0].getUri().getPath());

        // Once the listener is removed, the same path launches Target again.
        interpreter.removeListener(PAGE, listener);
        OnMain.run(() -> interpreter.open("oblatia://" + PAGE));
        assertEquals(Target.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void matcherThatEntersAndDoesNotLetExitStopsTheUri() {
        UiInterpreter interpreter = UiInterpreter.getInstance();
        // The matcher enters only PAGE URIs, and lets them exit only when they contain
        // "allowed=1". So plain PAGE is stopped, PAGE with allowed=1 goes through, and RAW is
        // never matched.
        interpreter.addInterceptor(new RouteMatcher() {
            public boolean canEnter(RouteInfo info) {
                return false;
            }

            public boolean canExit(RouteInfo info) {
                return true;
            }

            public boolean canEnterPath(String uri) {
                return uri.contains(PAGE);
            }

            public boolean canExitPath(String uri) {
                return uri.contains("allowed=1");
            }
        });
        assertFalse(OnMain.get(() -> interpreter.open("oblatia://" + PAGE)));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(OnMain.get(() -> interpreter.open("oblatia://" + PAGE + "?allowed=1")));
        assertTrue(interpreter.open("oblatia://" + RAW));
    }

    @Test
    public void methodRouteBindsArgumentsByNameAndTypeOnTheRegisteredReceiver() {
        EchoTarget registered = new EchoTarget();
        UiInterpreter interpreter = UiInterpreter.getInstance();
        interpreter.register(registered);
        Object callback = new Object();
        HashMap<String, Object> context = new HashMap<>();
        context.put("callback", callback);

        // The third argument supplies "callback" by its binding name, and the string "3" becomes
        // the int 3 from the parameter type.
        assertTrue(interpreter.open(route(ECHO, "{\"name\":\"a\",\"count\":\"3\"}"),
                (HashMap<String, Object>) null, context));
        assertArrayEquals(new Object[]{"a", 3, callback}, EchoTarget.last);
        assertSame(registered, EchoTarget.receiver);

        interpreter.open(route(ECHO, "{}"));
        // Empty params give null for the String, 0 for the int and null for the callback.
        assertArrayEquals(new Object[]{null, 0, null}, EchoTarget.last);

        // RAW hands over the whole call JSON, so "k" is found under "params".
        interpreter.open(route(RAW, "{\"k\":\"v\"}"));
        assertEquals("v", JSON.parseObject((String) EchoTarget.last[0]).getJSONObject("params").getString("k"));
    }

    @Test
    public void anUnregisteredReceiverNoLongerTakesItsMethodRoutes() {
        EchoTarget registered = new EchoTarget();
        UiInterpreter interpreter = UiInterpreter.getInstance();
        interpreter.register(registered);
        // After unregister the route still calls echo, but on an instance other than the
        // registered one.
        interpreter.unregister(registered);
        interpreter.open(route(ECHO, "{\"name\":\"a\"}"));
        assertEquals("a", EchoTarget.last[0]);
        assertNotSame(registered, EchoTarget.receiver);
    }

    @Test
    public void proxyCallOpensItsProtocolPathWithTheAnnotatedArguments() {
        // The proxy call opens ECHO with name "b" and count 5, and these reach echo as its first
        // two arguments.
        UiInterpreter.getInstance().createProxy(EchoService.class).echo("b", 5);
        assertEquals("b", EchoTarget.last[0]);
        assertEquals(5, EchoTarget.last[1]);
    }

    @Test
    public void registerFillsAnnotatedFieldsUpTheClassHierarchy() {
        // query builds the route's intent without opening it; setClass then points that intent at
        // Target.
        Intent intent = UiInterpreter.getInstance()
                .query(route(ECHO, "{\"count\":\"7\",\"name\":\"n\"}"), false).getIntent();
        intent.setClass(app, Target.class);
        intent.putExtra("plain", "p");
        Target target = OnMain.get(() -> Robolectric.buildActivity(Target.class, intent).get());

        // register fills count and name from the route's params, plain from an ordinary extra, and
        // path in BaseTarget from the route path.
        UiInterpreter.getInstance().register(target);
        assertEquals(7, target.count);
        assertEquals("n", target.name);
        assertEquals("p", target.plain);
        assertEquals(ECHO, target.path);
    }

    @Test
    public void callersInterceptorStopsItsRouteAndItsCallbackHearsTheArrival() {
        final RouteInfo[] arrived = new RouteInfo[1];
        UiInterpreter interpreter = UiInterpreter.getInstance();
        // A per-call RouteInterceptor that returns true stops the launch, while open still returns
        // true.
        assertTrue(OnMain.get(() -> interpreter.open("oblatia://" + PAGE, new RouteInterceptor() {
            @Override
            public boolean interceptor(RouteInfo info) {
                return true;
            }
        })));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A RouteCallback's onArrival receives the route info after the activity is started.
        OnMain.run(() -> interpreter.open("oblatia://" + PAGE, new RouteCallback() {
            @Override
            public void onArrival(RouteInfo info) {
                arrived[0] = info;
            }
        }));
        assertEquals(Target.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PAGE, arrived[0].getUri().getPath());
    }

    @Test
    public void registerFillsFragmentArgumentsFromTheBundleOrTheRouteParams() {
        TabFragment plain = new TabFragment();
        Bundle args = new Bundle();
        args.putInt("tab", 2);
        args.putString("title", "t");
        plain.setArguments(args);
        // Plain fragment arguments are filled straight from the Bundle's keys.
        UiInterpreter.getInstance().register(plain);
        assertEquals(2, plain.tab);
        assertEquals("t", plain.title);

        TabFragment routed = new TabFragment();
        // These arguments are the routed intent's extras, which hold tab and title copied from the
        // params, so the fields come out as 1 and "r".
        routed.setArguments(UiInterpreter.getInstance()
                .query(route(PAGE, "{\"tab\":1,\"title\":\"r\"}"), false).getIntent().getExtras());
        UiInterpreter.getInstance().register(routed);
        assertEquals(1, routed.tab);
        assertEquals("r", routed.title);
    }
}

/*
 * Exercises ProtocolInterpreter, which turns a @ProtocolShadow interface into an object whose
 * calls reach the class marked @Protocol with the same name, through a dispatcher named after it
 * under METHOD_PACKAGE. For SummerTestProtocol that dispatcher is the switch on method codes in
 * data.method. Calls for SummerTestReflect are expected to be matched by method name and
 * arguments. The tests also cover BeanFactory instances taking the place of a new Impl(), default
 * answers when a name has no dispatcher, and the choice between the stub in data.impl and a proxy.
 */
package com.oblatia.framework.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.framework.summer.data.impl.GeneratedStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProtocolInterpreterTest {

    /** The class a module marks @Protocol; here it records what reached it. */
    @Protocol("SummerTestProtocol")
    public static class Impl {
        /**
         * Shows which instance answered: "new" from the no-argument constructor, other values from
         * factories or setImpl.
         */
        public final String tag;
        public String lastEvent;
        public Map lastParams;

        public Impl() {
            this("new");
        }

        public Impl(String tag) {
            this.tag = tag;
        }

        /**
         * True only for the key "on".
         */
        public boolean getStatus(Context context, String key) {
            return "on".equals(key);
        }

        /**
         * Returns defaultValue unchanged, so the generic call's result shows that it arrived.
         */
        public <T> T getValue(Context context, String key, String property, T defaultValue) {
            return defaultValue;
        }

        /**
         * Keeps the last call, so tests can check that it arrived and that params is the same
         * object.
         */
        public void onEventGa(String event, HashMap<String, Object> params) {
            lastEvent = event;
            lastParams = params;
        }

        public String tag() {
            return tag;
        }
    }

    @ProtocolShadow("SummerTestProtocol")
    public interface Caller {
        boolean getStatus(Context context, String key);

        <T> T getValue(Context context, String key, String property, T defaultValue);

        /**
         * Map<String, ?> is wider than Impl's HashMap; the test passes a HashMap and expects that
         * same instance at Impl.
         */
        void onEventGa(String event, Map<String, ?> params);

        /**
         * SummerTestProtocol has no case for tag, yet the test expects it to be answered.
         */
        String tag();
    }

    @ProtocolShadow("SummerTestReflect")
    public interface ReflectCaller {
        String tag();

        void onEventGa(String event, Map<String, ?> params);
    }

    /**
     * No dispatcher exists for this name; getImplMethod returns null for it.
     */
    @ProtocolShadow("NoSuchProtocol")
    public interface Missing {
        int count();

        boolean enabled();

        String name();
    }

    /**
     * Shares its simple name with the class in data.impl that implements it; create is expected to
     * return that class unless reflection is on.
     */
    public interface GeneratedStub {
        String name();
    }

    private ProtocolInterpreter bus;
    private Context context;

    @Before
    public void setUp() {
        // A new interpreter per test keeps factories and the reflection flag from carrying over
        // between tests.
        bus = new ProtocolInterpreter();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void methodCodesMatchTheGeneratedDispatchers() throws Exception {
        // The numbers the generated dispatchers switch on (DoorProtocolKey,
        // IStat_Key): plain parameters and a generic one.
        assertEquals(2003162762, ProtocolInterpreter.methodCode(
                Impl.class.getMethod("getStatus", Context.class, String.class)));
        assertEquals(-1068204542, ProtocolInterpreter.methodCode(
                Impl.class.getMethod("onEventGa", String.class, HashMap.class)));
        // The generic parameter T erases to Object, so the lookup uses Object.class.
        assertEquals(1155955842, ProtocolInterpreter.methodCode(
                Impl.class.getMethod("getValue", Context.class, String.class, String.class, Object.class)));
    }

    @Test
    public void proxyReachesTheProtocolThroughItsDispatcher() {
        Caller caller = bus.create(Caller.class);
        assertTrue(caller.getStatus(context, "on"));
        assertFalse(caller.getStatus(context, "off"));
        // a generic method goes through invokeT
        assertEquals("dflt", caller.getValue(context, "k", "p", "dflt"));
        // a method whose code the dispatcher's switch lacks (its types were named otherwise when it
        // was generated) is still reached by name
        assertEquals("new", caller.tag());
        // the interface's wider parameter type still reaches the implementation's method
        Impl impl = new Impl("shared");
        // Added after caller was created; the onEventGa call below still lands on impl, so the
        // factory applies to calls made through an existing proxy.
        bus.addFactory(new BeanFactory() {
            @Override
            public <T> Object getBean(Class<T> protocolClass) {
                return protocolClass == Impl.class ? impl : null;
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", 1);
        caller.onEventGa("/event", params);
        assertEquals("/event", impl.lastEvent);
        assertSame(params, impl.lastParams);
    }

    @Test
    public void factoryInstanceIsUsedForProtocolsLoadedAfterIt() {
        bus.addFactory(new BeanFactory() {
            @Override
            public <T> Object getBean(Class<T> protocolClass) {
                return protocolClass == Impl.class ? new Impl("bean") : null;
            }
        });
        // A protocol first loaded after the factory was added gets the factory's "bean" instance.
        assertEquals("bean", bus.create(ReflectCaller.class).tag());
    }

    @Test
    public void reflectDispatcherCallsByNameAndArguments() {
        ReflectCaller caller = bus.create(ReflectCaller.class);
        assertEquals("new", caller.tag());
        // setImpl on the dispatcher replaces its instance, and the next call lands on impl.
        BaseMethod method = bus.getImplMethod(ProtocolInterpreter.METHOD_PACKAGE + "SummerTestReflect");
        Impl impl = new Impl("set");
        method.setImpl(impl);
        caller.onEventGa("/e", new HashMap<String, Object>());
        assertEquals("/e", impl.lastEvent);
    }

    @Test
    public void missingProtocolAnswersDefaultsInsteadOfThrowing() {
        Missing missing = bus.create(Missing.class);
        // Each method answers its return type's Java default: 0, false and null.
        assertEquals(0, missing.count());
        assertFalse(missing.enabled());
        assertNull(missing.name());
        assertNull(bus.getImplMethod(ProtocolInterpreter.METHOD_PACKAGE + "NoSuchProtocol"));
    }

    @Test
    public void generatedStubIsPreferredUnlessReflectionIsOn() {
        assertTrue(bus.create(GeneratedStub.class) instanceof com.oblatia.framework.summer.data.impl.GeneratedStub);
        // Once reflection is on, create returns a proxy instead of the stub.
        bus.isUseReflect(true);
        GeneratedStub proxy = bus.create(GeneratedStub.class);
        assertFalse(proxy instanceof com.oblatia.framework.summer.data.impl.GeneratedStub);
    }

    @Test
    public void reflectionModeSkipsTheGeneratedSwitch() {
        bus.isUseReflect(true);
        // Reflection mode gives a ReflectMethod even for a name that has a switch dispatcher, and
        // calls still reach Impl.
        assertTrue(bus.getImplMethod(ProtocolInterpreter.METHOD_PACKAGE + "SummerTestProtocol") instanceof ReflectMethod);
        assertTrue(bus.create(Caller.class).getStatus(context, "on"));
    }
}

package com.oblatia.framework.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every class of the build marked @Protocol("Name") is reachable on the bus: its dispatcher
 * com.oblatia.framework.summer.data.method.Name exists and names it as the implementation; and
 * every caller-side interface of the build (@ProtocolShadow) whose implementation is in the build
 * reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRegistryTest {

    private static final Path ROOT = Paths.get("src/main/java");
    private static final Pattern PROTOCOL =
            Pattern.compile("@Protocol\\(\\s*(?:value\\s*=\\s*)?\"(\\w+)\"\\s*\\)");
    private static final Pattern SHADOW =
            Pattern.compile("@ProtocolShadow\\(\\s*(?:value\\s*=\\s*)?\\{?\\s*\"(\\w+)\"");

    private static final Pattern GENERATED_CALL =
            Pattern.compile("\\.invoke\\w*\\(\\s*\"(\\w+)\"\\s*,\\s*(-?\\d+)");

    /** Classes of the build marked @Protocol / @ProtocolShadow, with the annotation's (first) value. */
    private static Map<String, String> protocols;
    private static Map<String, String> shadows;

    @Test
    public void everyProtocolInTheBuildHasItsDispatcher() throws IOException {
        List<String> checked = new ArrayList<>();
        for (Map.Entry<String, String> e : protocols().entrySet()) {
            String className = e.getKey();
            String dispatcher = ProtocolInterpreter.METHOD_PACKAGE + e.getValue();
            Class<?> method = load(dispatcher);
            if (method == null) {
                throw new AssertionError("no dispatcher for @Protocol(\"" + e.getValue() + "\") on " + className);
            }
            assertTrue(dispatcher, BaseMethod.class.isAssignableFrom(method));
            // the dispatcher names this class as its implementation
            String source = source(dispatcher);
            String simple = className.substring(className.lastIndexOf('.') + 1);
            assertTrue(dispatcher + " does not dispatch to " + className,
                    source.contains(simple + ".class") && source.contains(className));
            checked.add(className);
        }
        assertTrue("no @Protocol class was in the build", !checked.isEmpty());
    }

    /**
     * A stub's call goes to the dispatcher of the name its @ProtocolShadow gives: a generated stub's
     * code must have a case there, or the call only logs "not found"; the bus's proxy calls the
     * implementation on the dispatcher's instance (a reflective one finds the method by name).
     */
    @Test
    public void everyStubInTheBuildReachesItsImplementation() throws IOException {
        Map<String, String> implementations = new HashMap<>();
        for (Map.Entry<String, String> e : protocols().entrySet()) {
            implementations.put(e.getValue(), e.getKey());
        }
        ProtocolInterpreter bus = new ProtocolInterpreter();
        int reached = 0;
        for (String stubName : shadows().keySet()) {
            ProtocolShadow shadow = load(stubName).getAnnotation(ProtocolShadow.class);
            for (String name : shadow == null ? new String[0] : shadow.value()) {
                String implName = implementations.get(name);
                if (implName == null) {
                    continue; // its implementation is not in the build
                }
                BaseMethod method = bus.getImplMethod(ProtocolInterpreter.METHOD_PACKAGE + name);
                assertNotNull(stubName + " finds no dispatcher " + name, method);
                assertEquals(stubName, implName, method.getImplClass().getName());
                String source = source(method.getClass().getName());
                Class<?> generated = load(ProtocolInterpreter.IMPL_PACKAGE + load(stubName).getSimpleName());
                if (generated != null && load(stubName).isAssignableFrom(generated) && !(method instanceof ReflectMethod)) {
                    // the bus hands out the generated stub, which passes the codes it was generated with
                    Matcher call = GENERATED_CALL.matcher(source(generated.getName()));
                    while (call.find()) {
                        assertTrue(stubName + "." + call.group(1) + " does not reach " + implName,
                                source.contains("case " + call.group(2) + ":"));
                        reached++;
                    }
                    continue;
                }
                if (method instanceof ReflectMethod) {
                    continue; // it finds the method by name
                }
                // the bus's proxy calls the implementation's methods on the dispatcher's instance
                assertTrue(stubName + " gets no " + implName + " from " + name,
                        method.getImplClass().isInstance(method.getImpl()));
                reached++;
            }
        }
        assertTrue("no stub of the build reached its implementation", reached > 0);
    }

    private Map<String, String> protocols() throws IOException {
        scan();
        return protocols;
    }

    private Map<String, String> shadows() throws IOException {
        scan();
        return shadows;
    }

    /** Reads the sources once, finding both annotations in the same pass. */
    private void scan() throws IOException {
        if (protocols != null) {
            return;
        }
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(ROOT)) {
            walk.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).forEach(files::add);
        }
        Map<String, String> protocolFound = new HashMap<>();
        Map<String, String> shadowFound = new HashMap<>();
        for (Path file : files) {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Matcher protocol = PROTOCOL.matcher(text);
            Matcher shadow = SHADOW.matcher(text);
            boolean isProtocol = protocol.find();
            boolean isShadow = shadow.find();
            if (!isProtocol && !isShadow) {
                continue;
            }
            String rel = ROOT.relativize(file).toString();
            String className = rel.substring(0, rel.lastIndexOf('.')).replace('/', '.');
            if (load(className) == null) {
                continue; // not in the build yet
            }
            if (isProtocol) {
                protocolFound.put(className, protocol.group(1));
            }
            if (isShadow) {
                shadowFound.put(className, shadow.group(1));
            }
        }
        shadows = shadowFound;
        protocols = protocolFound;
    }

    private Class<?> load(String className) {
        try {
            return Class.forName(className, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static String source(String className) throws IOException {
        return new String(Files.readAllBytes(ROOT.resolve(className.replace('.', '/') + ".java")),
                StandardCharsets.UTF_8);
    }
}

package com.oblatia.framework.summer;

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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every class of the build marked @Protocol("Name") is reachable on the bus: its dispatcher
 * com.oblatia.framework.summer.data.method.Name exists and names it as the implementation.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRegistryTest {

    private static final Pattern PROTOCOL =
            Pattern.compile("@Protocol\\(\\s*(?:value\\s*=\\s*)?\"(\\w+)\"\\s*\\)");

    @Test
    public void everyProtocolInTheBuildHasItsDispatcher() throws IOException {
        Path root = Paths.get("src/main/java");
        List<String> checked = new ArrayList<>();
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            walk.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).forEach(files::add);
        }
        for (Path file : files) {
            String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Matcher m = PROTOCOL.matcher(text);
            if (!m.find()) {
                continue;
            }
            String rel = root.relativize(file).toString();
            String className = rel.substring(0, rel.lastIndexOf('.')).replace('/', '.');
            try {
                Class.forName(className, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                continue; // not in the build yet
            }
            String dispatcher = ProtocolInterpreter.METHOD_PACKAGE + m.group(1);
            Class<?> method;
            try {
                method = Class.forName(dispatcher, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new AssertionError("no dispatcher for @Protocol(\"" + m.group(1) + "\") on " + className);
            }
            assertTrue(dispatcher, BaseMethod.class.isAssignableFrom(method));
            // the dispatcher names this class as its implementation
            String source = new String(Files.readAllBytes(root.resolve(dispatcher.replace('.', '/') + ".java")),
                    StandardCharsets.UTF_8);
            String simple = className.substring(className.lastIndexOf('.') + 1);
            assertTrue(dispatcher + " does not dispatch to " + className,
                    source.contains(simple + ".class") && source.contains(className));
            checked.add(className);
        }
        assertTrue("no @Protocol class was in the build", !checked.isEmpty());
    }
}

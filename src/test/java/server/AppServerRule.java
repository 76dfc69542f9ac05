package server;

import com.oblatia.framework.http.host.HostConfig;

import org.junit.rules.ExternalResource;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the backend stand-in (AppServer) around each test: starts it at the host setting (a free
 * loopback port when surefire gave none), and afterwards stops it, takes out the host keys the test
 * pointed at it and puts the host setting back as it was.
 */
public class AppServerRule extends ExternalResource {

    private String setting;
    private AppServer server;
    private final List<String> mapped = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        setting = System.getProperty(AppServer.HOST_PROPERTY);
        if (setting == null) {
            System.setProperty(AppServer.HOST_PROPERTY,
                    "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":0");
        }
        server = AppServer.start();
    }

    @Override
    protected void after() {
        for (String key : mapped) {
            HostConfig.hosts.remove(key);
        }
        mapped.clear();
        AppServer.stop();
        if (setting == null) {
            System.clearProperty(AppServer.HOST_PROPERTY);
        } else {
            System.setProperty(AppServer.HOST_PROPERTY, setting);
        }
    }

    public AppServer server() {
        return server;
    }

    /** Points the app's host key (HostConfig's host map) at the running server. */
    public void mapHost(String key) {
        HostConfig.hosts.put(key, server.baseUrl());
        mapped.add(key);
    }
}

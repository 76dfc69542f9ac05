package server;

import org.junit.rules.ExternalResource;

import java.net.InetAddress;

/**
 * Runs the backend stand-in (AppServer) around each test: starts it at the host setting (a free
 * loopback port when surefire gave none), and afterwards stops it and puts the host setting back as
 * it was.
 */
public class AppServerRule extends ExternalResource {

    private String setting;
    private AppServer server;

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
}

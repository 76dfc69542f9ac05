/*
 * The React pages' endpoints of the backend stand-in (see AppServer):
 *   GET  /react/<name>.zip   the bundle of the page <name>: the files of the folder
 *                            stubs/server/react/<name> (its index.android.bundle first), zipped
 *                            when asked, so a changed file is served as it is now
 * Each folder under stubs/server/react is a page; a folder added later needs a restart.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ReactApi {

    private ReactApi() {
    }

    static void register(AppServer server) {
        File[] pages = new File(System.getProperty("user.dir"), "stubs/server/react").listFiles(File::isDirectory);
        for (File page : pages == null ? new File[0] : pages) {
            server.serve("/react/" + page.getName() + ".zip", exchange -> bundle(page, exchange));
        }
    }

    private static void bundle(File page, HttpExchange exchange) throws IOException {
        File[] files = page.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            AppServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Arrays.sort(files, (a, b) -> a.getName().equals("index.android.bundle") ? -1
                : b.getName().equals("index.android.bundle") ? 1 : a.getName().compareTo(b.getName()));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
        AppServer.send(exchange, 200, "application/zip", zip.toByteArray());
    }
}

/*
 * Stand-in for the talvedor SDK's download host: serves the game packages its downloader fetches, at
 * /tal/files/<name>?size=<bytes>. Each file's bytes are computed from its name and offset; a Range
 * request gets the rest of the file (206), and the body is sent in small slices with short pauses, as
 * over a slow line, so that a download can be paused and resumed.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class TalvedorServer implements HttpHandler {
    private static final int SLICE = 4096;

    /** The byte at offset i of the named file. */
    public static byte at(String name, long i) {
        return (byte) (i * 31 + name.hashCode());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/tal/files/".length());
        Map<String, String> p = Servers.params(ex);
        long size = Long.parseLong(p.getOrDefault("size", "262144"));
        String range = ex.getRequestHeaders().getFirst("Range");
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, size - from);
        try (OutputStream os = ex.getResponseBody()) {
            byte[] buf = new byte[SLICE];
            for (long i = from; i < size; ) {
                int n = (int) Math.min(SLICE, size - i);
                for (int k = 0; k < n; k++) {
                    buf[k] = at(name, i + k);
                }
                os.write(buf, 0, n);
                os.flush();
                i += n;
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

package cn.calvebex.host;

import cn.calvebex.stub.DnsServerStub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.rules.ExternalResource;

/**
 * Runs the server's stand-in on main_url's port for each test, on a copy of the sample data that
 * the test may change.
 */
public class StandIn extends ExternalResource {

    private DnsServerStub mServer;
    private File mData;

    @Override
    protected void before() throws Exception {
        // Each test gets a fresh temporary folder, so changes it makes do not reach other tests.
        Path data = Files.createTempDirectory("data");
        // Files.copy creates no parent folders. Any subfolder of the sample must exist first; only
        // img is made here.
        Files.createDirectory(data.resolve("img"));
        Path sample = DnsServerStub.sampleData().toPath();
        try (java.util.stream.Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Files.copy throws if the target already exists.
                Files.copy(file, data.resolve(sample.relativize(file)));
            }
        }
        mData = data.toFile();
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public void start() throws IOException {
        // A new server is created on each start, always on the same port, so the app's URLs stay
        // valid across stop and start.
        mServer = new DnsServerStub(mData, DnsServerStub.PORT).start();
    }

    /** The server goes away, as when there is no answer. */
    public void stop() {
        // Calling stop twice does nothing the second time, so a test may stop the server before
        // after() runs.
        if (mServer != null) {
            mServer.stop();
            mServer = null;
        }
    }

    /** The folder the server answers from. */
    public File data() {
        return mData;
    }

    /** Replaces one list of the server's data; lines are tab-separated rows after the column names. */
    public void write(String list, String... lines) throws IOException {
        // Replaces the whole file, including its header, so callers pass the column line first.
        // Lines are joined with "\n" with no trailing newline.
        Files.write(new File(mData, list + ".tsv").toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    /** The first line of one list: its column names. */
    public String columns(String list) throws IOException {
        // Throws on an empty file.
        return Files.readAllLines(new File(mData, list + ".tsv").toPath(), StandardCharsets.UTF_8).get(0);
    }

    /** Puts a row before all others, as the newest. */
    public void prepend(String list, String row) throws IOException {
        java.util.List<String> lines = Files.readAllLines(new File(mData, list + ".tsv").toPath(), StandardCharsets.UTF_8);
        lines.add(1, row);
        write(list, lines.toArray(new String[0]));
    }
}

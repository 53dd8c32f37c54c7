/*
 * Stand-in for the app's server, which can't be had here. It answers the XML requests of the
 * parsers in cn.calvebex.parser (mode 0.0 to 10.0) from a data folder, and serves the image files
 * that the data's cover URLs name under /img/. Tests and the start run it in-process.
 *
 * Data folder: one tab-separated file per list, its first line the column names (each column
 * becomes an element of an <entity>), rows newest first; "${base}" in a value stands for this
 * server's address. server.properties holds latest_version, update_msg, latest_msg, website and
 * introduction.
 */
package cn.calvebex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class DnsServerStub {

    public static final int PORT = 18080;

    private final File mDataDir;
    private final HttpServer mServer;
    private final String mBase;

    public DnsServerStub(File dataDir, int port) throws IOException {
        mDataDir = dataDir;
        mBase = "http://localhost:" + port;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/dns", this::answer);
        mServer.createContext("/img/", this::image);
    }

    /** The sample data beside this file. */
    public static File sampleData() {
        return new File(System.getProperty("user.dir"), "stubs/data");
    }

    public DnsServerStub start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(in.readAllBytes()));
            reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><dns>" + reply(request) + "</dns>")
                    .getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        send(exchange, status, reply);
    }

    private String reply(Document request) throws IOException {
        String mode = field(request, "mode");
        switch (mode) {
        case "0.0":
            String[] lists = { "recommend", "picture", "book" };
            List<String[]> newest = rows(lists[Integer.parseInt(field(request, "type"))]);
            return "<id>" + (newest.size() > 1 ? newest.get(1)[column(newest, "id")] : "-1") + "</id>";
        case "1.0":
            return "<list>" + entities(rows("header"), 0, Integer.MAX_VALUE) + "</list>";
        case "2.0":
            return page(request, rows("recommend"));
        case "4.0":
            return page(request, rows("picture"));
        case "5.0":
            return "<list>" + entities(select(rows("picture_child"), "id", field(request, "id")), 0, Integer.MAX_VALUE) + "</list>";
        case "6.0":
            return page(request, rows("category"));
        case "7.0":
            return page(request, select(rows("encyclopedia"), "catid", field(request, "id")));
        case "8.0":
            return page(request, rows("book"));
        case "9.0":
            Properties server = properties();
            boolean newer = compareVersions(field(request, "version_name"), server.getProperty("latest_version")) < 0;
            return "<result>" + (newer ? "yes" : "no") + "</result><msg>" + cdata(server.getProperty(newer ? "update_msg" : "latest_msg"))
                    + "</msg><website>" + cdata(server.getProperty("website").replace("${base}", mBase)) + "</website>";
        case "10.0":
            return "<introduction>" + cdata(properties().getProperty("introduction")) + "</introduction>";
        default:
            throw new IllegalArgumentException("unknown mode " + mode);
        }
    }

    private String page(Document request, List<String[]> rows) {
        int pageNum = Integer.parseInt(field(request, "page_num"));
        int pageCount = Integer.parseInt(field(request, "page_count"));
        int from = (pageNum - 1) * pageCount;
        boolean more = from + pageCount < rows.size() - 1;
        return "<isExistNextPage>" + (more ? "yes" : "no") + "</isExistNextPage><list>"
                + entities(rows, from, pageCount) + "</list>";
    }

    /** rows.get(0) holds the column names; from and count are over the data rows after it. */
    private String entities(List<String[]> rows, int from, int count) {
        StringBuilder sb = new StringBuilder();
        String[] names = rows.get(0);
        for (int i = from + 1; i < rows.size() && i <= from + count; i++) {
            sb.append("<entity>");
            for (int c = 0; c < names.length; c++) {
                String value = c < rows.get(i).length ? rows.get(i)[c] : "";
                sb.append('<').append(names[c]).append('>').append(cdata(value)).append("</").append(names[c]).append('>');
            }
            sb.append("</entity>");
        }
        return sb.toString();
    }

    private List<String[]> select(List<String[]> rows, String name, String value) {
        List<String[]> selected = new ArrayList<>();
        selected.add(rows.get(0));
        int c = column(rows, name);
        for (String[] row : rows.subList(1, rows.size())) {
            if (row[c].equals(value)) {
                selected.add(row);
            }
        }
        return selected;
    }

    private static int column(List<String[]> rows, String name) {
        return java.util.Arrays.asList(rows.get(0)).indexOf(name);
    }

    private List<String[]> rows(String list) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(mDataDir, list + ".tsv").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                rows.add(line.replace("${base}", mBase).split("\t", -1));
            }
        }
        return rows;
    }

    private Properties properties() throws IOException {
        Properties properties = new Properties();
        try (InputStreamReader reader = new InputStreamReader(
                Files.newInputStream(new File(mDataDir, "server.properties").toPath()), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    private static String field(Document request, String name) {
        NodeList nodes = request.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /** Negative when a is the older dotted version. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static String cdata(String text) {
        return text.isEmpty() ? "" : "<![CDATA[" + text + "]]>";
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(mDataDir, "img/" + new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

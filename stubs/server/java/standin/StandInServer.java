// Stands in for the utility's back office that the app talks to: the SOAP 1.1 web service at
// /SmartApps2.0/Service.asmx (answers <OpResponse><OpResult> with the result XML escaped as text),
// the payments gateway under /payments/ (OpsPayments) and simple web pages under /pages/<name>.
// State comes from one data file and lives in memory.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

public class StandInServer {

    /** Each area registers its operations here, one line per area (see OpsStart). */
    private static final List<Consumer<StandInServer>> AREAS = List.of(
            OpsStart::register,
            OpsAlerts::register,
            OpsLogin::register,
            OpsProfileLedger::register,
            OpsOutage::register,
            OpsLocations::register,
            OpsProfilesDrafts::register,
            OpsUser::register,
            OpsAccount::register,
            OpsBills::register,
            OpsPayments::register,
            OpsArrangements::register,
            OpsBillingPrefs::register,
            OpsMessages::register,
            OpsAutoPay::register);

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, Function<StandInServer, String>> pageBodies = new HashMap<>();

    private StandInServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
        for (Consumer<StandInServer> area : AREAS) area.accept(this);
    }

    /** Binds 127.0.0.1 (port 0 = a free port) with a fresh state loaded from the data file. */
    public static StandInServer start(int port) {
        JsonObject data = loadData();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StandInServer server = new StandInServer(http, data);
            http.createContext("/SmartApps2.0/Service.asmx", server::serveSoap);
            http.createContext("/pages/", server::servePage);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The in-memory state; operations read and change it. */
    public JsonObject data() {
        return data;
    }

    /** Registers the handler of one SOAP operation. */
    public void op(String name, Op handler) {
        ops.put(name, handler);
    }

    /** Registers the HTML body of a page computed from the state (other pages show their title only). */
    public void page(String name, Function<StandInServer, String> body) {
        pageBodies.put(name, body);
    }

    /** Serves a path of its own (e.g. the payments gateway under /payments/). */
    public void context(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** A data value with "${baseUrl}" replaced by this server's URL. */
    public String text(JsonElement value) {
        return value.getAsString().replace("${baseUrl}", baseUrl());
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private static JsonObject loadData() {
        String path = System.getProperty("standin.data", "stubs/server/data.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file not readable: " + Paths.get(path).toAbsolutePath(), e);
        }
    }

    private synchronized void serveSoap(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "text/plain; charset=utf-8", "POST only");
                return;
            }
            String action = ex.getRequestHeaders().getFirst("SOAPAction");
            String name = action == null ? "" : action.replace("\"", "").trim();
            name = name.substring(name.lastIndexOf('/') + 1);
            Op op = ops.get(name);
            if (op == null) {
                reply(ex, 500, "text/xml; charset=utf-8", fault("soap:Client",
                        "Server did not recognize the value of HTTP Header SOAPAction: " + action + "."));
                return;
            }
            String result;
            try (InputStream in = ex.getRequestBody()) {
                result = op.answer(SoapRequest.parse(this, in));
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "text/xml; charset=utf-8", fault("soap:Server", String.valueOf(e)));
                return;
            }
            reply(ex, 200, "text/xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><"
                    + name + "Result>" + Xml.esc(result) + "</" + name + "Result></" + name + "Response>"));
        }
    }

    private void servePage(HttpExchange ex) throws IOException {
        try (ex) {
            String name = ex.getRequestURI().getPath().substring("/pages/".length());
            JsonObject pages = data.getAsJsonObject("pages");
            if (!"GET".equals(ex.getRequestMethod()) || !pages.has(name)) {
                reply(ex, 404, "text/plain; charset=utf-8", "No such page");
                return;
            }
            String title = Xml.esc(pages.get(name).getAsString());
            String body = pageBodies.containsKey(name) ? pageBodies.get(name).apply(this)
                    : "<p>Stand-in page for the utility's " + title + ".</p>";
            reply(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
        }
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String fault(String code, String message) {
        return envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + Xml.esc(message)
                + "</faultstring><detail /></soap:Fault>");
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Stand-in for the Readability API server, run on this machine (the real host can't be reached
 * here). It serves what the app calls: the xAuth access token, bookmarks and articles. A bookmark
 * fetches the page over HTTP for real and parses it with jsoup.
 *
 *   POST /api/rest/v1/oauth/access_token/  x_auth_username, x_auth_password: a new token, or 401
 *   POST /api/rest/v1/bookmarks            url, signed with an issued token: 202 (409 when the URL
 *                                          is already bookmarked) with X-Article-Location
 *   GET  /api/rest/v1/articles/{id}        signed: the article as JSON, or 404
 *
 * Run alone: ReadabilityServer <port> <uid> <password>
 */
package readability;

import fi.iki.elonen.NanoHTTPD;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.json.JSONObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ReadabilityServer extends NanoHTTPD {

    private static final String ARTICLES = "/api/rest/v1/articles/";

    private final String uid;
    private final String password;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Article id by bookmarked URL */
    private final Map<String, String> bookmarks = new ConcurrentHashMap<>();
    /** Article JSON by article id */
    private final Map<String, String> articles = new ConcurrentHashMap<>();

    public ReadabilityServer(int port, String uid, String password) {
        super("localhost", port);
        this.uid = uid;
        this.password = password;
    }

    public static void main(String[] args) throws Exception {
        ReadabilityServer server = new ReadabilityServer(Integer.parseInt(args[0]), args[1], args[2]);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Readability stand-in on http://localhost:" + server.getListeningPort());
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            session.parseBody(new HashMap<String, String>());
        } catch (Exception e) {
            return text(Response.Status.BAD_REQUEST, e.getMessage());
        }
        Map<String, String> params = session.getParms();
        String path = session.getUri();
        if (Method.POST.equals(session.getMethod()) && path.equals("/api/rest/v1/oauth/access_token/")) {
            if (!uid.equals(params.get("x_auth_username")) || !password.equals(params.get("x_auth_password"))) {
                return text(Response.Status.UNAUTHORIZED, "invalid credentials");
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            return text(Response.Status.OK, "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID());
        }
        if (!tokens.contains(params.get("oauth_token"))) {
            return text(Response.Status.UNAUTHORIZED, "unknown token");
        }
        if (Method.POST.equals(session.getMethod()) && path.equals("/api/rest/v1/bookmarks")) {
            return bookmark(params.get("url"));
        }
        String article = path.startsWith(ARTICLES) ? articles.get(path.substring(ARTICLES.length())) : null;
        if (Method.GET.equals(session.getMethod()) && article != null) {
            return newFixedLengthResponse(Response.Status.OK, "application/json", article);
        }
        return text(Response.Status.NOT_FOUND, "not found");
    }

    private Response bookmark(String url) {
        String id = bookmarks.get(url);
        Response.Status status = Response.Status.CONFLICT;
        if (id == null) {
            try {
                Document page = Jsoup.connect(url).get();
                Element image = page.selectFirst("img[src]");
                id = UUID.randomUUID().toString();
                articles.put(id, new JSONObject().put("id", id).put("content", page.body().html())
                        .put("lead_image_url", image == null ? JSONObject.NULL : image.absUrl("src"))
                        .put("title", page.title()).put("url", url)
                        .put("domain", new URL(url).getHost()).toString());
                bookmarks.put(url, id);
                status = Response.Status.ACCEPTED;
            } catch (Exception e) {
                return text(Response.Status.BAD_REQUEST, "the page can't be read: " + e.getMessage());
            }
        }
        Response response = text(status, "");
        response.addHeader("X-Article-Location", ARTICLES + id);
        return response;
    }

    private static Response text(Response.Status status, String body) {
        return newFixedLengthResponse(status, "text/plain", body);
    }
}

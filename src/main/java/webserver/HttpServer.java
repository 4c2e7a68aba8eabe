package webserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

/**
 * A file server base on this machine's loopback address and PORT; NanoHTTPD does the HTTP work and
 * hands each request to handle.
 */
public abstract class HttpServer {
    public static final int PORT = 8080;

    private final NanoHTTPD server = new NanoHTTPD(InetAddress.getLoopbackAddress().getHostAddress(), PORT) {
        @Override
        public Response serve(IHTTPSession session) {
            return handle(new RequestSession(session.getUri())).response;
        }
    };

    public abstract HttpResponse handle(Request request);

    public void start() throws IOException {
        server.start();
    }

    public static class Request {
    }

    public static final class RequestSession extends Request {
        public final String uri;

        public RequestSession(String uri) {
            this.uri = uri;
        }
    }

    public static final class HttpResponse {
        public enum HttpStatus {
            OK(NanoHTTPD.Response.Status.OK),
            NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND),
            INTERNAL_ERROR(NanoHTTPD.Response.Status.INTERNAL_ERROR);

            private final NanoHTTPD.Response.Status status;

            HttpStatus(NanoHTTPD.Response.Status status) {
                this.status = status;
            }
        }

        private final NanoHTTPD.Response response;

        private HttpResponse(NanoHTTPD.Response response) {
            this.response = response;
        }
    }

    public final HttpResponse newFixedLengthResponse(HttpResponse.HttpStatus status, String mimeType,
            InputStream data, long length) {
        return new HttpResponse(NanoHTTPD.newFixedLengthResponse(status.status, mimeType, data, length));
    }

    public final HttpResponse newFixedLengthResponse(HttpResponse.HttpStatus status, String mimeType,
            String text) {
        return new HttpResponse(NanoHTTPD.newFixedLengthResponse(status.status, mimeType, text));
    }
}

/*
 * Carries a response's success body and error body to HttpTask. The status passed to the
 * constructor is not kept.
 */
package app.charge.net;

public class HttpResponse {
    public String body;
    public String errorBody;
    public HttpResponse(int status, String body, String errorBody) {
        this.body = body;
        this.errorBody = errorBody;
    }
    public String getErrorBody() {
        return errorBody;
    }
    public String getBody() {
        return body;
    }
}

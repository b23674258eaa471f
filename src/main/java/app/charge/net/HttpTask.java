/*
 * Runs an HttpRequest through BaseTask and sends its result to the request's callback. run turns
 * an I/O failure into an error response. onResult calls onSuccess for a non-empty body and onError
 * for a non-empty error body, so both can fire, or neither if both are empty.
 */
package app.charge.net;

import java.io.IOException;

public class HttpTask extends BaseTask<HttpCallback, HttpResponse> {
    public HttpRequest request;

    public HttpTask(HttpRequest request) {
        super(request.getCallback());
        this.request = request;
    }

    @Override
    public HttpResponse run() {
        try {
            // I/O failures are printed and turned into an error body, which reaches onError.
            return request.execute();
        } catch (IOException e) {
            e.printStackTrace();
            // The exception's text becomes the error body with an empty success body, so onResult
            // reports it only through onError.
            return new HttpResponse(0, "", String.valueOf(e));
        }
    }

    @Override
    public void onResult(HttpResponse response) {
        String re = response.getBody();
        String errMsg = response.getErrorBody();
        if (!re.equals("")) {
            getCallback().onSuccess(re);
        }
        // This is checked separately from the body, so a response with both bodies set fires
        // onSuccess and then onError.
        if (!errMsg.equals("")) {
            getCallback().onError(errMsg);
        }
    }
}

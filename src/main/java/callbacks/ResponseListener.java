package callbacks;

import parser.IntParser;
import http.ErrorInfo;

/**
 * The decompiler's merged listener class: kind picks the owner's handling. Kind 22 is
 * InfoReporter's, which only logs how the report went.
 */
public final class ResponseListener implements http.ResponseListener {
    public final Object owner;
    public final int kind;

    public ResponseListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onResponse(String response) {
        IntParser.log("report sent " + response);
    }

    @Override
    public void onError(ErrorInfo anError) {
        IntParser.log("report failed " + anError.errorDetail);
    }
}

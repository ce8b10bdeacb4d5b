/*
 * Passes each accepted value to the owner as an async CompositeTask. Kind 0 expects a
 * ProviderState and uses task code 9; any other kind expects an OptOutInfo and uses code 10.
 */
package analytics;

public final class ResultCallback implements Callback {

    public final int kind;
    public final LinkedFrameSource owner;

    public ResultCallback(final LinkedFrameSource owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(final Object value) {
        switch (kind) {
            case 0: {
                final ProviderState providerState = (ProviderState) value;
                final ResultCallback resultCallback = this;
                resultCallback.owner.runAsync(new CompositeTask(9, resultCallback, providerState));
                return;
            }
        }
        // A value of the wrong type fails the cast with a ClassCastException.
        final OptOutInfo info = (OptOutInfo) value;
        final ResultCallback resultCallback2 = this;
        resultCallback2.owner.runAsync(new CompositeTask(10, resultCallback2, info));
    }
}

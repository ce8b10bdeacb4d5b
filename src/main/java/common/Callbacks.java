package common;

import com.yandex.mobile.ads.common.InitializationListener;

import parser.IntParser;

/**
 * The decompiler's merged callback class: kind picks the behaviour. Kind 20 is the Yandex ads
 * initialization listener that App.onCreate passes.
 */
public final class Callbacks implements InitializationListener {
    public final int kind;

    public Callbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void onInitializationCompleted() {
        IntParser.log("Yandex ads initialized");
    }
}

// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads.common).
package com.yandex.mobile.ads.common;

public final class ImpressionData {
}

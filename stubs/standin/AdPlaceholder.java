// Plain placeholder art for the ad SDK stand-ins (com.google.android.gms.ads, com.yandex.mobile.ads):
// the view a filled banner shows, the word "Ad" on a solid shape.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    public static TextView create(Context context) {
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        return placeholder;
    }
}

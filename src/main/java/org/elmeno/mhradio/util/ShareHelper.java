package org.elmeno.mhradio.util;

import android.content.Context;
import android.content.Intent;

public class ShareHelper {

    /**
     * A send intent for the text, or null when no app takes this type.
     */
    public static Intent createShareIntent(Context context, String text, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    /**
     * Offers the text to the apps that take plain text.
     */
    public static void share(Context context, String text) {
        Intent intent = createShareIntent(context, text, "text/plain");
        if (intent != null) {
            context.startActivity(Intent.createChooser(intent, null));
        }
    }
}

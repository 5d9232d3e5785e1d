package com.cybevel.cloudinstitute.util;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public class RichTextUtil {
    /** The question's HTML text as styled text for the view. */
    public static Spanned formatTitle(TextView view, String html) {
        return Html.fromHtml(html);
    }
}

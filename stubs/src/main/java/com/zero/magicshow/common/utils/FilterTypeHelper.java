// Stand-in for MagicShow's filter resources (obfuscated b): thumbnail and name of a filter type, looked up in the app.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.Locale;

public class b {

    /** Drawable "filter_thumb_<type>" of the app. */
    public static int b(MagicFilterType type) {
        return id("filter_thumb_", type, "drawable");
    }

    /** String "filter_<type>" of the app. */
    public static int a(MagicFilterType type) {
        return id("filter_", type, "string");
    }

    private static int id(String prefix, MagicFilterType type, String kind) {
        String name = prefix + type.name().toLowerCase(Locale.ROOT);
        return c.a.getResources().getIdentifier(name, kind, c.a.getPackageName());
    }
}

// Stand-in for MagicShow's FilterTypeHelper: thumbnail and name of a filter type, looked up in the app.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.Locale;

public class FilterTypeHelper {

    /** Drawable "filter_thumb_<type>" of the app. */
    public static int filterType2Thumb(MagicFilterType type) {
        return id("filter_thumb_", type, "drawable");
    }

    /** String "filter_<type>" of the app. */
    public static int filterType2Name(MagicFilterType type) {
        return id("filter_", type, "string");
    }

    private static int id(String prefix, MagicFilterType type, String kind) {
        String name = prefix + type.name().toLowerCase(Locale.ROOT);
        return MagicParams.context.getResources().getIdentifier(name, kind, MagicParams.context.getPackageName());
    }
}

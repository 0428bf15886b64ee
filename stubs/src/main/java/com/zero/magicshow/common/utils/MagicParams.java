// Stand-in for MagicShow's MagicParams: the context the library works with.
package com.zero.magicshow.common.utils;

import android.content.Context;

public class MagicParams {
    public static Context context;
}

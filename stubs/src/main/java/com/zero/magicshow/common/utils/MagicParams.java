// Stand-in for MagicShow's MagicParams (obfuscated c): the context the library works with.
package com.zero.magicshow.common.utils;

import android.content.Context;

public class c {
    public static Context a;
}

// Stand-in for the doris media-picker library: its Application base class (obfuscated name b.a).
package com.doris.media.picker.b;

import android.app.Application;

public class a extends Application {
}

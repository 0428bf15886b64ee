// Stand-in for the doris media-picker library: its Application base class.
package com.doris.media.picker.base;

import android.app.Application;

public class BaseApplication extends Application {
}

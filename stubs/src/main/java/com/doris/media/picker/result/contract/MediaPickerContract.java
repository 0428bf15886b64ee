// Stand-in for the doris media-picker library: opens the picker screen and reads back what was picked.
package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.activity.MediaPickerActivity;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;

import java.util.ArrayList;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {
    // a cancelled pick brings no Intent back, so the request code of the last launch is kept here
    private int requestCode;

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        requestCode = input.getRequestCode();
        return new Intent(context, MediaPickerActivity.class).putExtra(MediaPickerActivity.EXTRA_PARAMETER, input);
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new MediaPickerResult(false, requestCode, new ArrayList<>());
        }
        ArrayList<MediaModel> data = intent.getParcelableArrayListExtra(MediaPickerActivity.EXTRA_RESULT);
        return new MediaPickerResult(true, intent.getIntExtra(MediaPickerActivity.EXTRA_REQUEST_CODE, requestCode), data);
    }
}

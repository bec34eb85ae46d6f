// Small stand-in for the loading-state helper LoadingHelper, written from the app's callers (the states are CommonDialog's).
package com.loading.helper;

import android.view.View;

import com.common.dialog.CommonDialog;

public class LoadingHelper extends CommonDialog {
    public LoadingHelper(View content) {
        super(content);
    }
}

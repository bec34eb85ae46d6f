// Small stand-in for the loading-state helper ViewDialog, written from the app's callers (the states are CommonDialog's).
package com.dialog.view;

import android.view.View;

import com.common.dialog.CommonDialog;

public class ViewDialog extends CommonDialog {
    public ViewDialog(View content) {
        super(content);
    }
}

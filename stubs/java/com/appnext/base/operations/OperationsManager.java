// Stand-in for the Appnext SDK's OperationsManager (not served): here no operation runs, so there is
// nothing to stop when the schedulers remove one.
package com.appnext.base.operations;

import android.os.Bundle;

import com.appnext.base.data.model.ConfigDataObject;

public class OperationsManager {
    private static final OperationsManager instance = new OperationsManager();

    public static OperationsManager getInstance() {
        return instance;
    }

    public void removeOperation(String key, ConfigDataObject operation, Bundle data, Runnable onRemoved) {
    }
}

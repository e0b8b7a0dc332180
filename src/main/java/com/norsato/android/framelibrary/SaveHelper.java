/*
 * Runs FrameActivity.saveImage for a save action only while write-storage permission is granted.
 * Otherwise the action is parked in the static pendingAction and the permission is requested,
 * after the activity's rationale dialog when the system says one should be shown. The activity
 * must forward its permission result to onRequestPermissionsResult, which runs the parked action
 * on a grant.
 */
package com.norsato.android.framelibrary;

import android.Manifest;
import android.content.pm.PackageManager;
import permissions.dispatcher.PermissionRequest;

/**
 * Saves the edited image once the storage permission is held, asking for it first when needed.
 */
public class SaveHelper {
    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult.
     */
    static final int REQUEST_STORAGE = 12;
    static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /** The save action waiting for the permission answer, or null. */
    static Integer pendingAction;

    public static void saveImageWithPermissionCheck(final FrameActivity activity, Integer action) {
        if (activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            activity.saveImage(action);
            return;
        }
        pendingAction = action;
        if (activity.shouldShowRequestPermissionRationale(PERMISSION)) {
            activity.showStoragePermissionDialog(new PermissionRequest() {
                @Override public void proceed() {
                    activity.requestPermissions(new String[] {PERMISSION}, REQUEST_STORAGE);
                }

                @Override public void cancel() {
                    // Declining the rationale drops the parked action, so no later result saves
                    // it.
                    pendingAction = null;
                }
            });
        } else {
            activity.requestPermissions(new String[] {PERMISSION}, REQUEST_STORAGE);
        }
    }

    public static void onRequestPermissionsResult(FrameActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) return;
        Integer action = pendingAction;
        // The parked action is cleared before the grant is checked, so a denial or an empty
        // result, as from an interrupted request, drops it too.
        pendingAction = null;
        if (action != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.saveImage(action);
        }
    }
}

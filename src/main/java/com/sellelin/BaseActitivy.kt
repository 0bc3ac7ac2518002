/*
 * Provides a base activity that holds back work until the write-external-storage runtime
 * permission is granted, then calls a delegate. A subclass calls checkAndAskPermition with a
 * delegate, which is kept in a field. The permission result, the rationale dialog and the return
 * from the app settings screen each re-run the check with that delegate. On API levels below 23,
 * or when the permission is already held, onAllow fires at once. Otherwise the system request is
 * shown, and onRequestPermissionsResult either repeats the check or shows a dialog.
 */
package com.sellelin

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

open class BaseActitivy : AppCompatActivity() {

    /**
     * Request codes 101 and 102 tie the permission result and the settings-screen result back to
     * this flow, so subclasses should not reuse them for other requests.
     */
    val REQUEST_STORAGE_PERMITION = 101
    val SETTING_REQUEST = 102
    /**
     * Holds the delegate from the latest checkAndAskPermition call, and every retry path reuses
     * it, so a later call replaces the earlier delegate.
     */
    var checkPermitionDelegat: CheckPermissionDelegat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    fun checkAndAskPermition(delegat: CheckPermissionDelegat?) {
        this.checkPermitionDelegat = delegat
        // Runtime permission checks apply only from API 23 (Marshmallow). Earlier versions grant
        // at install time, so onAllow is called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val permitionResult1 =
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

            val permisionArray = mutableListOf<String>()
            if (permitionResult1 != PackageManager.PERMISSION_GRANTED) {
                permisionArray.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            // A non-empty list means the permission is missing, so onAllow is not called here and
            // the answer arrives later in onRequestPermissionsResult.
            if (permisionArray.isNotEmpty()) {
                ActivityCompat.requestPermissions(this, permisionArray.toTypedArray(), REQUEST_STORAGE_PERMITION)
            } else {
                checkPermitionDelegat?.onAllow()
            }

        } else {
            checkPermitionDelegat?.onAllow()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_STORAGE_PERMITION) {
            // The map is seeded as granted, so a permission absent from the returned arrays counts
            // as allowed, and entries from the result then overwrite the seed.
            val permisionMap = HashMap<String, Int>()
            permisionMap[android.Manifest.permission.WRITE_EXTERNAL_STORAGE] = PackageManager.PERMISSION_GRANTED


            // The platform returns an empty grantResults when the request is interrupted, and in
            // that case neither onAllow nor a dialog follows.
            if (grantResults.isNotEmpty()) {
                for (i in 0 until permissions.size) {
                    permisionMap[permissions[i]] = grantResults[i]
                }
                if (permisionMap[android.Manifest.permission.WRITE_EXTERNAL_STORAGE] == PackageManager.PERMISSION_GRANTED) {
                    // SUCCESS!
                    checkAndAskPermition(checkPermitionDelegat)
                } else {
                    // PERMISSION FAILED
                    val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

                    var alertDialog :AlertDialog.Builder? = null
                    // shouldShowRequestPermissionRationale is true after a plain denial, so the
                    // dialog can ask again. When it is false after a denial, the user chose not to
                    // be asked again, and only the settings screen can grant the permission.
                    if (showRationale) {
                        // Show Rationale Dialog
                        alertDialog = AlertDialog.Builder(this)
                            .setMessage("Storage permission is required for show and download status Please allow storage permission")
                            .setCancelable(false)
                            .setPositiveButton("Yes"){_,_->
                             checkAndAskPermition(checkPermitionDelegat)
                            }
                            .setNegativeButton("Cancel"){_,_->

                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                    } else {
                        // This dialog cannot be cancelled and has only a positive button, so the
                        // only way forward is the app's settings screen.
                        alertDialog = AlertDialog.Builder(this)
                            .setMessage("Storage permission is mandatory, Please goto setting and enable storage permission")
                            .setCancelable(false)
                            .setPositiveButton("Yes"){_,_->
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                // The result code is ignored, because onActivityResult simply
                                // re-checks, and that shows the dialogs again if the permission is
                                // still missing.
                                startActivityForResult(intent, SETTING_REQUEST)
                            }
                    }

                    alertDialog.create().show()
                }
            }
        }
    }

    /**
     * Implemented by callers that need storage access; onAllow runs only once the permission is
     * held.
     */
    interface CheckPermissionDelegat{
        fun onAllow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == SETTING_REQUEST){
            checkAndAskPermition(checkPermitionDelegat)
        }
    }
}

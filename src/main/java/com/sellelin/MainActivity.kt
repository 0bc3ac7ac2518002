/*
 * Hosts the main screen: a toolbar with an options menu and a frame that shows a dashboard
 * fragment. onCreate starts KillNotificationsService and replaces the frame's content with a new
 * DashboardFragment, which is not placed on the back stack. changeFragment pushes other screens on
 * top and records back-stack entries, and onBackPressed pops those first, resetting the title as
 * the last one goes. With no entries left, leaving the app takes two Back presses within three
 * seconds, tracked by isExit.
 */
package com.sellelin

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.downloaderforigtvsym.sym.utils.Const
import com.downloaderforigtvsym.sym.utils.Utils
import com.sellelin.fragments.DashboardFragment
import com.sellelin.tiktokHandler.KillNotificationsService
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActitivy() {

    // The first Back press on an empty back stack sets this, a delayed task clears it after 3000
    // ms, and a second press while it is true exits.
    var isExit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitle("");

        startService(Intent(this@MainActivity, KillNotificationsService::class.java))
        val ft = supportFragmentManager!!.beginTransaction()
        ft!!.replace(R.id.frame, DashboardFragment())
        ft!!.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.comman_menu, menu)
        return true
    }

    // Each handled item still falls through to the superclass, and the superclass's return value
    // is what gets returned.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item!!.let {
            when(it.itemId){
            R.id.menu_Policy ->{
               val intent = Intent(this@MainActivity,PrivacyPolicy::class.java)
               startActivity(intent)
            }
            R.id.menu_Rate ->{
                val appPackageName = "com.tiktokdownloader.crazy"
                // The market: scheme opens an installed store app. If none can handle it,
                // ActivityNotFoundException sends the user to the web listing URL for the same
                // package instead.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }


            }
            R.id.menu_Share ->{
                // The share text ends with the short link held by Const.
                val link = "Want to download tiktok videos without watermark?,Solution is here download this cool app for download tiktok videos without watermark \n${Const.Instance()!!.BIT_LY_LINK}"
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "TicVid")
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    link
                )
                startActivity(Intent.createChooser(shareIntent, "Share app"))
            }
        }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val fm = this@MainActivity.supportFragmentManager
        var isBack = false
        if (fm.backStackEntryCount > 0) {
            isBack = true
            // The title is reset only when exactly one entry remains, the one about to be popped,
            // so returning to the dashboard restores its heading. With two or more entries, the
            // title is left unchanged here.
            val title =
                if (fm.backStackEntryCount <= 1) "Tiktok Downloader" else null
            if (title != null) {
                changeTitle(title)
            }
        }else{
            isBack = false
        }
        if(isBack || isExit){
            super.onBackPressed()
        }else{
            Utils.Instance()!!.showToast(this,"Press again to exit")
            isExit = true
            // Clears isExit three seconds later on the main looper, so a single press after that
            // shows the toast again instead of exiting.
            Handler().postDelayed(Runnable {
                isExit = false
            }, 3000)
        }
    }

    fun changeFragment(fragment: Fragment,tag:String){

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()

        ft?.apply {
            // Uses add rather than replace, so the dashboard stays underneath.
            // commitAllowingStateLoss lets this run even after state is saved, but such a
            // transaction is not restored later.
            add(frame.id, fragment, tag)
            addToBackStack(tag)
            commitAllowingStateLoss()

        }

    }
    fun changeTitle(title: String) {
        // txtTitle comes from the activity_main layout through synthetic view access.
        txtTitle.setText(title)
    }
}

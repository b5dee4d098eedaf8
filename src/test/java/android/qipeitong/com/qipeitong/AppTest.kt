/*
 * Robolectric tests that run the app's activities and utilities in a simulated Android runtime and
 * check what users and callers see. Shared helpers build a SingleFragmentActivity through its full
 * lifecycle. They reach its WebView through the first fragment and its toolbar through appcompat's
 * action_bar id. They also drain the main looper so posted work finishes before assertions run.
 * The tests cover the launch page, page starts with and without immersion, address rules, push
 * broadcasts, the image viewer, the confirm dialog, saved user data, the activity register and
 * bottom-navigation shifting. Several tests write to shared singletons and read them back straight
 * away.
 */
package android.qipeitong.com.qipeitong

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.preference.PreferenceManager
import android.qipeitong.com.qipeitong.activity.SingleFragmentActivity
import android.qipeitong.com.qipeitong.activity.ViewPagerActivity
import android.qipeitong.com.qipeitong.application.App
import android.qipeitong.com.qipeitong.fragment.SingleFragment
import android.qipeitong.com.qipeitong.util.*
import android.qipeitong.com.qipeitong.view.BottomNavigationViewHelper
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import android.webkit.WebView
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.bigkoo.convenientbanner.ConvenientBanner
import com.mibenia.paysdk.utils.DisplayUtils
import me.panpf.sketch.SketchImageView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * A getter runs on each use, so every access returns the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start, resume and visible. A null intent lets
     * Robolectric supply a default intent for the class.
     */
    private fun start(intent: Intent? = null) =
            Robolectric.buildActivity(SingleFragmentActivity::class.java, intent).setup().get()

    /**
     * Assumes the first fragment's root view is the WebView itself; the cast throws if a layout
     * ever wraps it.
     */
    private fun web(a: SingleFragmentActivity) = a.supportFragmentManager.fragments[0].view as WebView

    private fun bar(a: SingleFragmentActivity) = a.findViewById<Toolbar>(android.support.v7.appcompat.R.id.action_bar)

    /** The title that the action bar on screen shows. */
    private fun barTitle(a: SingleFragmentActivity): CharSequence {
        // Checking visibility first makes a hidden bar fail here instead of returning a title
        // nobody can see.
        assertTrue(bar(a).isShown)
        return bar(a).title
    }

    /**
     * Runs the tasks now due on the main looper, so posted callbacks and broadcast deliveries
     * finish before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun startShowsHomePage() {
        // The Application must be App. Its Kotlin property and its Java-style getter must return
        // that same instance. dipToPx must give a positive size, which shows the pay SDK's display
        // helper has screen metrics by now.
        assertTrue(app is App)
        assertSame(app, App.instance)
        assertSame(app, App.getInstance())
        assertTrue(DisplayUtils.dipToPx(10f) > 0)
        // The launch intent comes from the manifest, so the check below also proves
        // SingleFragmentActivity is the declared launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val a = start(launch)
        assertEquals(SingleFragmentActivity::class.java.name, launch.component!!.className)
        println("Started ${app.javaClass.name} -> ${a.javaClass.name}, title \"${barTitle(a)}\", page ${shadowOf(web(a)).lastLoadedUrl}")
        // With no extras the page loaded is exactly App base, with JavaScript on and the app name
        // as the title.
        assertEquals(App.getInstance().base, shadowOf(web(a)).lastLoadedUrl)
        assertTrue(web(a).settings.javaScriptEnabled)
        assertEquals(app.getString(R.string.app_name), barTitle(a))
        // Gives a view's y position on screen. The web view must start at or below the bar's
        // bottom edge, so no content sits under the toolbar.
        val top = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        assertTrue(bar(a).height > 0 && top(web(a)) >= top(bar(a)) + bar(a).height)
        // An immersive page hides its bar and fills the window from its top.
        a.startPage("/shop/12", true, "店铺")
        // startPage only records the intent in the shadow; building an activity from that intent
        // is what opens the page.
        val immersive = start(shadowOf(a).nextStartedActivityForResult.intent)
        assertFalse(bar(immersive).isShown)
        assertEquals(0, top(web(immersive)))
    }

    @Test
    fun startPageOpensThePage() {
        val a = start()
        a.startPage("/shop", true, "店铺")
        // Because immerse is true, the new activity sets FLAG_TRANSLUCENT_STATUS and uses the
        // given title. The relative path is joined onto App base, so "/shop" becomes base +
        // "/shop".
        val next = shadowOf(a).nextStartedActivityForResult
        assertEquals(SingleFragment.jsResponseCode, next.requestCode)
        val b = start(next.intent)
        assertEquals(App.getInstance().base + "/shop", shadowOf(web(b)).lastLoadedUrl)
        assertNotEquals(0, b.window.attributes.flags and FLAG_TRANSLUCENT_STATUS)
        assertEquals("店铺", b.title)

        // With the title left out, the intent has no "title" extra and the bar falls back to the
        // app name. A full https address loads unchanged, and without immersion no translucent
        // flag is set.
        a.startPage("https://h.test/p", false)
        val plain = shadowOf(a).nextStartedActivityForResult.intent
        assertFalse(plain.hasExtra("title"))
        val c = start(plain)
        assertEquals("https://h.test/p", shadowOf(web(c)).lastLoadedUrl)
        assertEquals(0, c.window.attributes.flags and FLAG_TRANSLUCENT_STATUS)
        assertEquals(app.getString(R.string.app_name), barTitle(c))
    }

    @Test
    fun addressRules() {
        // base is set first because toReq joins relative paths onto it. Absolute http, https and
        // file addresses pass through unchanged. toShareReq and toServerReq join onto serverReq
        // instead of base.
        App.getInstance().base = "http://web.test"
        assertEquals("http://web.test/a", "/a".toReq())
        assertEquals("http://h.test/a", "http://h.test/a".toReq())
        assertEquals("file:///android_asset/a.html", "file:///android_asset/a.html".toReq())
        assertEquals("$serverReq/s", "/s".toShareReq())
        assertEquals("$serverReq/s", "/s".toServerReq())
        assertEquals("https://h.test/s", "https://h.test/s".toServerReq())
    }

    /**
     * Sends a push broadcast whose category is the package name and which carries a message id.
     * EXTRA_EXTRA holds the JSON payload, or is absent when extra is null. idle() lets the
     * receiver finish before anything is checked.
     */
    private fun push(action: String, extra: String?) {
        val intent = Intent(action).addCategory(app.packageName).putExtra("cn.jpush.android.MSG_ID", "1")
        if (extra != null) intent.putExtra(JPushInterface.EXTRA_EXTRA, extra)
        app.sendBroadcast(intent)
        idle()
    }

    @Test
    fun pushOpensPagesAndNotifiesChat() {
        // Counts entries logged under the tag QLog uses. The totals checked below add up across
        // all pushes in this test: 2, then 5, then 7.
        val logs = { ShadowLog.getLogsForTag("qipeitong").size }
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"webview\":\"/news\"}")
        // A notification payload with a webview path starts SingleFragmentActivity with that path
        // and no immersion. It also needs FLAG_ACTIVITY_NEW_TASK, because the start is recorded on
        // the application, not on an activity.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SingleFragmentActivity::class.java.name, opened.component!!.className)
        assertEquals("/news", opened.getStringExtra("webpage"))
        assertFalse(opened.getBooleanExtra("immerse", true))
        assertNotEquals(0, opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertEquals(2, logs())

        // A payload without webview, and a push with no extra at all, start nothing. Together
        // these two pushes add three log entries.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"id\":1}")
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(5, logs())

        var chats = 0
        // Only the received message with a chat key calls NewMsgCallback.callback; the one with
        // just an id is ignored. Neither message starts an activity.
        NewMsgCallback.callback = { chats++ }
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"chat\":\"hi\"}")
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"id\":2}")
        assertEquals(1, chats)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(7, logs())
    }

    @Test
    fun imageViewerShowsPagesAndClosesOnTap() {
        // Writes three real 8x8 PNG files, so the viewer decodes actual images from the disk paths
        // passed in "list".
        val files = (0..2).map {
            val f = File.createTempFile("img$it", ".png")
            f.outputStream().use { out -> Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out) }
            f.path
        }
        val intent = Intent(app, ViewPagerActivity::class.java).putExtra("list", files.toTypedArray()).putExtra("position", 1)
        val a = Robolectric.buildActivity(ViewPagerActivity::class.java, intent).setup().get()
        // The viewer runs full screen with no framework action bar, opens at the "position" extra
        // (1 here) and holds one page per path.
        assertNotEquals(0, a.window.attributes.flags and FLAG_FULLSCREEN)
        assertNull(a.actionBar)
        val pager = a.findViewById<ConvenientBanner<*>>(R.id.convenientBanner).getChildAt(0) as ViewPager
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // With current item 1 of 3, every page is laid out as a pager child. That lets the test
        // check all the drawables and tap page 0, which finishes the activity.
        val pages = (0 until pager.childCount).map { pager.getChildAt(it) as SketchImageView }
        assertEquals(3, pages.size)
        assertTrue(pages.all { it.drawable != null })
        pages[0].performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun confirmDialogRunsItsButtons() {
        val a = start()
        var confirmed = 0
        var cancelled = 0
        // show() only commits the fragment transaction; executing pending transactions builds the
        // dialog at once, so d.dialog is the AlertDialog.
        fun show(d: CommonAlertDialog): AlertDialog {
            d.show(a.fragmentManager, "d")
            a.fragmentManager.executePendingTransactions()
            return d.dialog as AlertDialog
        }
        // The two-argument newInstance labels its buttons 确认 and 取消. Positive runs the confirm
        // runnable and closes the dialog.
        val d = show(CommonAlertDialog.newInstance("标题", "内容")
                .setConfirmRunnable(Runnable { confirmed++ }).setCancelRunnable(Runnable { cancelled++ }))
        assertEquals("标题", shadowOf(d).title)
        assertEquals("内容", shadowOf(d).message)
        assertEquals("确认", d.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("取消", d.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1 to 0, confirmed to cancelled)
        assertFalse(d.isShowing)

        // Only a cancel runnable is set here, and the negative button runs it, so cancelled goes
        // from 0 to 1.
        val e = show(CommonAlertDialog.newInstance("t", "c").setCancelRunnable(Runnable { cancelled++ }))
        e.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(1 to 1, confirmed to cancelled)

        // Custom labels replace the defaults. With no runnables set, positive only closes the
        // dialog and leaves both counters at 1.
        val f = show(CommonAlertDialog.newInstance("t", "c", "好", "不"))
        assertEquals("好", f.getButton(AlertDialog.BUTTON_POSITIVE).text)
        f.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(f.isShowing)
        assertEquals(1 to 1, confirmed to cancelled)
    }

    /**
     * UserUtil.uid does not keep the value from its first read, so a "UID" committed to the
     * default preferences afterwards is seen. fetchUser fires infoChangeCallback exactly once.
     */
    @Test
    fun userReadsSavedUid() {
        assertEquals("", UserUtil.uid)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UID", "u42").commit()
        assertEquals("u42", UserUtil.uid)
        var changed = 0
        UserUtil.infoChangeCallback = { changed++ }
        UserUtil.fetchUser()
        assertEquals(1, changed)
    }

    /**
     * ActivityRegister.get returns the most recently created live activity. Destroying an older
     * one leaves it pointing at the newer one, and destroying the last one clears it to null.
     */
    @Test
    fun registerHoldsTheLivingActivity() {
        val one = Robolectric.buildActivity(SingleFragmentActivity::class.java).setup()
        assertSame(one.get(), ActivityRegister.get())
        val two = Robolectric.buildActivity(SingleFragmentActivity::class.java).setup()
        assertSame(two.get(), ActivityRegister.get())
        one.destroy()
        assertSame(two.get(), ActivityRegister.get())
        two.destroy()
        assertNull(ActivityRegister.get())
    }

    /**
     * With four items the support library turns shift mode on, so an unselected item's small label
     * is hidden. disableShiftMode makes the labels visible again and keeps item 2 checked in both
     * the menu and its item view.
     */
    @Test
    fun bottomNavigationStopsShifting() {
        val nav = BottomNavigationView(start())
        for (i in 0..3) nav.menu.add(0, i, i, "t$i")
        nav.selectedItemId = 2
        val menu = nav.getChildAt(0) as BottomNavigationMenuView
        val label = { i: Int -> (menu.getChildAt(i) as BottomNavigationItemView).findViewById<TextView>(android.support.design.R.id.smallLabel) }
        assertEquals(View.INVISIBLE, label(0).visibility)
        BottomNavigationViewHelper.disableShiftMode(nav)
        assertEquals(View.VISIBLE, label(0).visibility)
        assertTrue(nav.menu.getItem(2).isChecked)
        assertTrue((menu.getChildAt(2) as BottomNavigationItemView).itemData.isChecked)
    }
}

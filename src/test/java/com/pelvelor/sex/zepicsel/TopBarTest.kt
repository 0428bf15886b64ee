// Top bars: QMUI's white back arrow, the texts the code draws light and the dark default titles stay readable.
package com.pelvelor.sex.zepicsel

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.pelvelor.sex.zepicsel.activity.ClearSizeActivity
import com.pelvelor.sex.zepicsel.loginAndVip.ui.LoginPasswordActivity
import com.qmuiteam.qmui.util.QMUIResHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TopBarTest {
    private fun contrast(a: Int, b: Int): Float {
        val (light, dark) = listOf(Color.luminance(a), Color.luminance(b)).sortedDescending()
        return (light + 0.05f) / (dark + 0.05f)
    }

    /** The colour drawn just inside the back button's corner, beside its arrow. */
    private fun behindBackArrow(screen: Activity): Int {
        val back = screen.findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back)
        val at = IntArray(2).also { back.getLocationInWindow(it) }
        return screen.window.decorView.snapshot().getPixel(at[0] + 2, at[1] + 2)
    }

    @Test
    fun theBackArrowTheLightButtonsAndTheDefaultTitleShowOnTheBar() {
        val clean = Robolectric.buildActivity(ClearSizeActivity::class.java).setup().get()
        val bar = behindBackArrow(clean)
        val title = QMUIResHelper.getAttrColor(clean, com.qmuiteam.qmui.R.attr.qmui_skin_support_topbar_title_color)
        for (text in listOf(Color.WHITE, Color.parseColor("#DFF596"), title)) {
            assertTrue("text ${Integer.toHexString(text)} on ${Integer.toHexString(bar)}", contrast(bar, text) >= 3f)
        }
        // the login screens make their bar see-through
        val login = Robolectric.buildActivity(LoginPasswordActivity::class.java).setup().get()
        assertTrue(contrast(behindBackArrow(login), Color.WHITE) >= 3f)
    }
}

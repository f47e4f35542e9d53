package com.jalnozo.app.common.ui.recommend

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalnozo.app.common.data.AddrConstrants
import com.jalnozo.app.gosivoca4800.R
import com.jalnozo.app.gosivoca4800.util.MarketUtil

/**
 * Bottom sheet with the recommended-apps page: a header that stays in sight when collapsed and
 * the page under it. The WebView takes the layer's height below the header.
 */
class RecommendLayer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val headerHeight = (48 * resources.displayMetrics.density).toInt()
    private val header = TextView(context)
    private val web = WebView(context)

    init {
        orientation = VERTICAL
        header.setText(R.string.common_recommend)
        header.gravity = Gravity.CENTER
        header.setTextColor(Color.WHITE)
        header.setBackgroundColor(0xFF2B4C8C.toInt())
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, headerHeight))
        addView(web, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun load(appCode: String) {
        web.loadUrl(AddrConstrants.getRecommendPage(appCode, MarketUtil.getMarket()))
    }

    /**
     * Collapses the sheet to its header; a tap on the header opens or closes it.
     */
    fun setupBottomBehavior(behavior: BottomSheetBehavior<*>) {
        behavior.peekHeight = headerHeight
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        header.setOnClickListener {
            behavior.state = if (behavior.state == BottomSheetBehavior.STATE_EXPANDED)
                BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

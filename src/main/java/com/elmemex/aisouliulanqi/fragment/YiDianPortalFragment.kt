/*
 * Hosts the news SDK's portal screen as a child fragment inside the frameLayout container. It
 * places the child in onCreate, and the three BaseFragment hooks stay empty. Any failure while
 * placing the child is logged rather than allowed to crash the screen.
 */
package com.elmemex.aisouliulanqi.fragment

import android.os.Bundle
import android.util.Log
import com.elmemex.aisouliulanqi.R
import com.elmemex.aisouliulanqi.base.BaseFragment
import com.yidian.newssdk.exportui.NewsPortalFragment

class YiDianPortalFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_yi_dian_portal
    override fun initViews() {

    }

    override fun loadData() {

    }

    override fun bindEvent() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 在Activity或Fragment中添加新闻首页Fragment
        val newsPortalFragment = NewsPortalFragment()
        try {
            // commitNowAllowingStateLoss runs the replace at once instead of queuing it. It also
            // does not throw if the host's state has already been saved.
            childFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, newsPortalFragment)
                .commitNowAllowingStateLoss()
        } catch (e: Exception) {
            // Logs with an empty message when the exception carries none, because Log.e needs a
            // non-null string.
            Log.e("新闻", e.message ?: "")
        }
    }
}

/*
 * Hosts the home screen. BaseTitleActivity calls loadData, which puts the news fragment into
 * main_container, and then bindEvent, which wires the four tabs to onClick. The news, Bing and
 * history tabs swap a fresh fragment in. The settings tab opens another activity and leaves the
 * shown fragment in place.
 */
package com.elmemex.aisouliulanqi.activity

import android.app.Fragment
import android.content.Intent
import android.view.View
import com.elmemex.aisouliulanqi.R
import com.elmemex.aisouliulanqi.base.BaseTitleActivity
import com.elmemex.aisouliulanqi.fragment.BingFragment
import com.elmemex.aisouliulanqi.fragment.HistoryFragment
import com.elmemex.aisouliulanqi.fragment.YiDianPortalFragment
import com.elmemex.aisouliulanqi.setting.SettingActivity

/**
 * Home: one fragment at a time above a row of tabs.
 */
class MainActivity : BaseTitleActivity(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initViews() {}

    override fun loadData() {
        show(YiDianPortalFragment())
    }

    override fun bindEvent() {
        for (id in intArrayOf(R.id.tab_news, R.id.tab_bing, R.id.tab_history, R.id.tab_setting)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tab_news -> show(YiDianPortalFragment())
            R.id.tab_bing -> show(BingFragment())
            R.id.tab_history -> show(HistoryFragment())
            R.id.tab_setting -> startActivity(Intent(this, SettingActivity::class.java))
        }
    }

    private fun show(fragment: Fragment) {
        // replace drops whatever fragment the container held, so each tap builds a new instance
        // and keeps no earlier state. commit only schedules the change, which runs later on the
        // main looper.
        fragmentManager.beginTransaction().replace(R.id.main_container, fragment).commit()
    }
}

/*
 * Inflates fragment_history and leaves all three BaseFragment setup hooks empty, so the screen has
 * no logic.
 */
package com.elmemex.aisouliulanqi.fragment

import com.elmemex.aisouliulanqi.R
import com.elmemex.aisouliulanqi.base.BaseFragment

class HistoryFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_history

    override fun initViews() {

    }

    override fun loadData() {

    }

    override fun bindEvent() {

    }
}

/*
 * Feeds a ViewPager2 from a fixed list of ready-made fragments. The page count is the list size
 * and page n gets the fragment at index n, tied to the activity's lifecycle.
 */
package com.cytaria.weather.realtime.ui.adress

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class BFragmentAdapter(
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(fragmentManager, activity.lifecycle) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}

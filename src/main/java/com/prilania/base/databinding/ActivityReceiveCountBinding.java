/*
 * Holds the top bar, a tab row and a ViewPager2 of the received-files screen. Each view is looked
 * up by id once, as the binding is built over the inflated root.
 */
package com.prilania.base.databinding;

import android.view.View;

import androidx.databinding.StaticLayoutBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.gkdwy.wtwxyjgkd.R;
import com.google.android.material.tabs.TabLayout;
import com.viterbi.common.widget.view.TopNavBar;

/**
 * Binding of layout/activity_receive_count.xml: its views by id.
 */
public class ActivityReceiveCountBinding extends StaticLayoutBinding {

    public final TopNavBar topNavBar;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    public ActivityReceiveCountBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        topNavBar = find(R.id.top_nav_bar);
        // A view of another type under this id fails with ClassCastException here.
        tabLayout = find(R.id.tab_layout);
        viewPager = find(R.id.view_pager);
    }
}

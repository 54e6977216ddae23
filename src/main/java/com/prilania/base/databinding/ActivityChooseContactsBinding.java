/*
 * Holds the navigation bar and the list view of the contact-choosing screen, each found by id
 * once, when the binding is built over the inflated root.
 */
package com.prilania.base.databinding;

import android.view.View;

import androidx.databinding.StaticLayoutBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gkdwy.wtwxyjgkd.R;
import com.viterbi.common.widget.view.TopNavBar;

/**
 * Binding of layout/activity_choose_contacts.xml: its views by id.
 */
public class ActivityChooseContactsBinding extends StaticLayoutBinding {

    public final TopNavBar topNavBar;
    public final RecyclerView recycler;

    public ActivityChooseContactsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // find's cast is unchecked, so a view of another type under this id fails with
        // ClassCastException at this assignment, and a missing id leaves the field null.
        topNavBar = find(R.id.top_nav_bar);
        recycler = find(R.id.recycler);
    }
}

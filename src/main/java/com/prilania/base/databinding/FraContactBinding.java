/*
 * Holds the contact fragment's list, its empty-state text and a footer row. Each is looked up by
 * id once when the binding is built over the inflated root.
 */
package com.prilania.base.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.StaticLayoutBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gkdwy.wtwxyjgkd.R;

/**
 * Binding of layout/fra_contact.xml: its views by id.
 */
public class FraContactBinding extends StaticLayoutBinding {

    public final RecyclerView recycler;
    public final TextView emptyView;
    public final LinearLayout footer;

    public FraContactBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id leaves the field null rather than failing here.
        recycler = find(R.id.recycler);
        emptyView = find(R.id.empty_view);
        footer = find(R.id.footer);
    }
}

/*
 * Holds a file-management fragment's list and its footer row: a check box, a selected-count text
 * and a delete text. It has no empty-state view, unlike FraFileManage2Binding. Each view is found
 * by id once when the binding is built.
 */
package com.prilania.base.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.StaticLayoutBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gkdwy.wtwxyjgkd.R;

/**
 * Binding of layout/fra_file_manage.xml: its views by id.
 */
public class FraFileManageBinding extends StaticLayoutBinding {

    public final RecyclerView recycler;
    public final LinearLayout footer;
    public final CheckBox checkBox;
    public final TextView tvCheckCount;
    public final TextView tvDelete;

    public FraFileManageBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id leaves the field null rather than failing here.
        recycler = find(R.id.recycler);
        footer = find(R.id.footer);
        checkBox = find(R.id.check_box);
        tvCheckCount = find(R.id.tv_check_count);
        tvDelete = find(R.id.tv_delete);
    }
}

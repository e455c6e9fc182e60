/*
 * Binds a list of OrderLine modifiers to a RecyclerView, where each row shows the modifier name
 * and a delete button. Deleting removes that line directly from the list passed to the constructor
 * and redraws the whole list. The caller's list therefore reflects every deletion.
 */
package com.telrono.kot.kotmanager.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telrono.kot.kotmanager.R;
import com.telrono.kot.kotmanager.model.OrderLine;

import java.util.List;

public final class ModifierAdapter extends RecyclerView.Adapter {
    /**
     * This holds the same list object the caller passed in, not a copy, so removals here change
     * the caller's data.
     */
    List<OrderLine> modifiers;

    public ModifierAdapter(List<OrderLine> fillModifiers) {
        modifiers = fillModifiers;
    }

    @Override
    public final int getItemCount() {
        return modifiers.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View modifierTextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_modifier_item, parent, false);
        return new ViewHolder(modifierTextView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder viewHolder1 = (ViewHolder) viewHolder;
        // The click handler captures this line object instead of the position. Removal then goes
        // by value: List.remove(Object) drops the first element equal to it, even after other rows
        // have shifted.
        final OrderLine line = modifiers.get(position);
        viewHolder1.modifierName.setText(line.name);
        viewHolder1.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                modifiers.remove(line);
                // notifyDataSetChanged rebinds every row, so each remaining delete button captures
                // its current line again.
                ModifierAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the name view and delete button once per inflated row, so binding does not repeat
     * findViewById.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView modifierName;
        public Button deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            modifierName = (TextView) itemView.findViewById(R.id.txtListModifierName);
            deleteButton = (Button) itemView.findViewById(R.id.btnModifierDelete);
        }
    }
}

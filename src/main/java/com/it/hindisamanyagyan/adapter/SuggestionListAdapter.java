/*
 * Lists suggested apps, each with a logo loaded by Picasso, a name and a button reading Open or
 * Install depending on whether the app is installed. The button and the whole row both report to
 * the one callback with the row position, tagged item and item_view so the receiver can tell the
 * two taps apart. Only one view type exists, so every row uses the same layout.
 */
package com.it.hindisamanyagyan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hindisamanyagyan.R;
import com.it.hindisamanyagyan.dto.SubjectDto;
import com.it.hindisamanyagyan.utils.AppConstants;
import com.it.hindisamanyagyan.utils.OnClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.ViewHolder> implements AppConstants {
    private List<SubjectDto> subjectDtoList;
    private Context context;
    private OnClickListener.OnClickCallback onClickCallback;

    public SuggestionListAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
    }

    /**
     * Always 0, so the recycler keeps one pool of holders and every row is inflated from
     * list_item_suggestion.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public SuggestionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_suggestion, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestionListAdapter.ViewHolder holder, int position) {
        SubjectDto subjectDto = subjectDtoList.get(position);
        if (holder instanceof ViewHolder) {
            // The logo load is started on every bind, so a reused holder is given the current
            // row's image.
            Picasso.with(context)
                    .load(subjectDto.getClassLogoString())
                    .into(holder.ivClass);

            // Both branches set text, size, padding and icon, because a recycled holder may still
            // carry the other state; clearing the compound drawables removes a download icon left
            // from an Install row.
            if (subjectDto.isAppInstall()) {
                holder.tvButton.setText(context.getString(R.string.open));
                // setTextSize with one argument takes scaled pixels, while setPadding takes raw
                // pixels, so the padding does not follow the user's font size.
                holder.tvButton.setTextSize(14);
                holder.tvButton.setPadding(20, 5, 20, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.tvButton.setText(context.getString(R.string.install));
                holder.tvButton.setTextSize(14);
                // Side padding is 10 here rather than 20, and the download icon is drawn to the
                // left of the text.
                holder.tvButton.setPadding(10, 5, 10, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_white, 0, 0, 0);
            }
            holder.tvClassName.setText(subjectDto.getClassName());
        }
        // Set outside the type check and rebuilt each bind so both listeners carry the current
        // position.
        holder.tvButton.setOnClickListener(new OnClickListener(position, onClickCallback, "item"));
        holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "item_view"));
    }

    @Override
    public int getItemCount() {
        return subjectDtoList.size();
    }

    /**
     * Finds each row view once when the layout is inflated, so binding only sets values.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvClassName, tvButton;
        ImageView ivClass;
        View view;
        RelativeLayout rlData;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            rlData = itemView.findViewById(R.id.rl_data);
            tvButton = itemView.findViewById(R.id.tv_button);
            tvClassName = itemView.findViewById(R.id.tv_class_name);
            ivClass = itemView.findViewById(R.id.iv_class);
        }
    }
}

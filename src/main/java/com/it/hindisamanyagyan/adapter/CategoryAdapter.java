/*
 * Fills a list of category rows, each with a title, a picture chosen by row position, and Test and
 * Learn buttons that report the clicked position through separate callbacks. A row whose item has
 * id 8 becomes a more-apps entry: Learn is hidden, Test is relabelled and a third callback fires
 * when the row layout is tapped. Holders are reused, so onBindViewHolder sets every changed
 * property in both branches.
 */
package com.it.hindisamanyagyan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hindisamanyagyan.R;
import com.it.hindisamanyagyan.dto.Data;
import com.it.hindisamanyagyan.utils.BaseInterface;
import com.it.hindisamanyagyan.utils.OnItemClickListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseInterface {
    private OnItemClickListener.OnItemClickCallback onItemClickCallbackTest;
    private List<Data> categoryList;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener.OnItemClickCallback onItemCallbackLearn, onItemClickCallbackLayout;

    public CategoryAdapter(Context context,
                           List<Data> categoryList,
                           OnItemClickListener.OnItemClickCallback onItemClickCallbackTest,
                           OnItemClickListener.OnItemClickCallback onItemCallbackLearn,
                           OnItemClickListener.OnItemClickCallback onItemClickCallbackLayout) {
        this.context = context;
        // All three callbacks are stored only with a non-null list; a null list leaves them and
        // categoryList unset.
        if (categoryList != null) {
            this.categoryList = categoryList;
            this.onItemClickCallbackTest = onItemClickCallbackTest;
            this.onItemCallbackLearn = onItemCallbackLearn;
            this.onItemClickCallbackLayout = onItemClickCallbackLayout;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the context passed to the constructor, not from parent, and is
        // fetched again for every new holder.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_category, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Data data = categoryList.get(position);
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.tvTitle.setText(data.getTitle());
            // The picture follows position, not the item's id: imageList has eight entries, so row
            // 0 shows knowlage, row 7 shows more, and the list can hold at most eight items.
            myHolder.ivProfile.setImageResource(imageList[position]);
            // New listeners are made on each bind so they carry the current position, replacing
            // those left by a recycled holder.
            myHolder.tvTest.setOnClickListener(new OnItemClickListener(position, onItemClickCallbackTest));
            myHolder.tvLearn.setOnClickListener(new OnItemClickListener(position, onItemCallbackLearn));

            // For id 8 the Test button keeps onItemClickCallbackTest, so a tap on its relabelled
            // text still reports to the test callback, while the row layout reports to
            // onItemClickCallbackLayout.
            if (categoryList.get(position).getId() == 8) {
                myHolder.tvLearn.setVisibility(View.GONE);
                myHolder.tvTest.setText(context.getString(R.string.more_apps));
                myHolder.llMain.setOnClickListener(new OnItemClickListener(position, onItemClickCallbackLayout));
            } else {
                // A recycled holder may have shown id 8, so the other rows undo all three.
                myHolder.tvLearn.setVisibility(View.VISIBLE);
                myHolder.tvTest.setText(context.getString(R.string.test));
                myHolder.llMain.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }


    /**
     * Finds the five row views once when the layout is inflated, so binding only sets values.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTest, tvLearn;
        ImageView ivProfile;
        LinearLayout llMain;

        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTest = itemView.findViewById(R.id.tv_test);
            tvLearn = itemView.findViewById(R.id.tv_learn);
            ivProfile = itemView.findViewById(R.id.iv_profile);
            llMain = itemView.findViewById(R.id.ll_main);
        }
    }

    /**
     * Indexed by adapter position in onBindViewHolder, so the order here decides which picture
     * each row gets.
     */
    int[] imageList = new int[]{R.drawable.knowlage, R.drawable.history, R.drawable.game, R.drawable.culture, R.drawable.economy, R.drawable.computer, R.drawable.science, R.drawable.more};

}

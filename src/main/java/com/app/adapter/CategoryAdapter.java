/*
 * Binds a list of Category objects to RecyclerView rows. onCreateViewHolder inflates row_category,
 * and ViewHolder looks up its image and name views once per row. onBindViewHolder then fills those
 * views for each position and hands the image to ImageLoader, which fetches it in the background.
 * The list is held by reference, so its contents at bind time decide what each row shows.
 */
package com.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.imageloader.ImageLoader;
import com.app.model.Category;
import com.garvenix.stream.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final List<Category> categories;
    private final ImageLoader imageLoader;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
        // One loader serves every row, so recycled rows reuse it, and its tag check keeps late
        // images off reused views.
        imageLoader = new ImageLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.name.setText(category.getCategoryName());
        // The image name is appended to a fixed base address; a null name becomes the text "null"
        // in that address.
        imageLoader.displayImage("https://media.example/Live_tv9/images/" + category.getCategoryImage(), holder.image);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categoryImage);
            name = itemView.findViewById(R.id.categoryName);
        }
    }
}
